package com.sydato.android.messaging.event;

/**
 * Posted when a screen shows (View.VISIBLE) or hides (View.GONE) its own action bar background.
 */
public class ActionBarChangeEvent {
    /**
     * View.VISIBLE or View.GONE; other visibility values are not expected.
     */
    public final int visibility;

    public ActionBarChangeEvent(int visibility) {
        this.visibility = visibility;
    }
}
