/*
 * Reuses the home collapsing toolbar but gives it an empty SpaceChangedEvent handler, so a change
 * of space does not update this header.
 */
package com.sydato.android.spaces.authentication;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.home.view.BaseHomeCollapsingToolbar;
import com.sydato.persistence.spaces.events.SpaceChangedEvent;

public class SSOLoginSplashHeader extends BaseHomeCollapsingToolbar {

    public SSOLoginSplashHeader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onEventMainThread(SpaceChangedEvent event) {
        // override, do nothing
    }
}
