/*
 * Shows one drawable per schedule state and keeps the last state set, so it can be read back.
 */
package com.sydato.android.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.sydato.android.R;

/** The My Schedule mark of a session row, one image for each state. */
public class SessionAlertImageView extends AppCompatImageView {

    public enum State {
        UNREGISTERED(R.drawable.s7_session_add),
        REGISTERED(R.drawable.s7_session_added),
        PENDING(R.drawable.s7_session_pending),
        ADHOC(R.drawable.s7_session_adhoc);

        /**
         * Resource id of the image shown for the state.
         */
        final int drawable;

        State(int drawable) {
            this.drawable = drawable;
        }
    }

    /**
     * Null until setState is first called.
     */
    private State state;

    public SessionAlertImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(State state) {
        // The state must be non-null, because its drawable is read.
        this.state = state;
        setImageResource(state.drawable);
    }

    public State getState() {
        return state;
    }
}
