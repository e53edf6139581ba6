/*
 * A list row that, when tapped, posts a SpaceDrawerCloseEvent and then opens SpaceSearchActivity
 * from the row's context. Binding does nothing because the row shows no per-item data.
 */
package com.sydato.android.spaces.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sydato.android.spaces.OuterSpaceAdapter;
import com.sydato.android.spaces.SpaceDrawerCloseEvent;
import com.sydato.android.spaces.search.SpaceSearchActivity;
import com.sydato.bindableadapter.Bindable;
import com.sydato.ui.theme.NotAppThemeThemeable;

public class AddSpaceItemView extends LinearLayout implements Bindable<OuterSpaceAdapter.AddSpace>, NotAppThemeThemeable {

    public AddSpaceItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // The listener is set once in the constructor, so every row acts the same whatever
        // AddSpace value is bound.
        setOnClickListener(view -> {
            new SpaceDrawerCloseEvent().post();
            SpaceSearchActivity.start(view.getContext());
        });
    }

    @Override
    public void bindObject(OuterSpaceAdapter.AddSpace bindable) {
        // do nothing
    }

}
