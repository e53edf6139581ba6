/*
 * Binds a Space into a drawer row: its icon and name, and a click listener that posts the close
 * event and then starts SwitchSpaceActivity with the space's uid.
 */
package com.sydato.android.spaces.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.SwitchSpaceActivity;
import com.sydato.android.spaces.SpaceDrawerCloseEvent;
import com.sydato.bindableadapter.Bindable;
import com.sydato.persistence.Space;
import com.sydato.ui.theme.NotAppThemeThemeable;

/**
 * An installed space in the space drawer; a tap closes the drawer and switches to the space.
 */
public class SpaceItemView extends LinearLayout implements Bindable<Space>, NotAppThemeThemeable {

    public SpaceItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void bindObject(Space space) {
        ((SpaceIconView) findViewById(R.id.spaceIcon)).setSpace(space);
        ((TextView) findViewById(R.id.spaceName)).setText(space.getName());
        // Each bind replaces the listener, and the lambda captures the bound space, so a reused
        // row switches to the space it was last bound to.
        setOnClickListener(view -> {
            new SpaceDrawerCloseEvent().post();
            getContext().startActivity(SwitchSpaceActivity.Companion.makeIntent(getContext(), space.getUid()));
        });
    }
}
