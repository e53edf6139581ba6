/*
 * Shows a space's name and theme colours in a collapsing header. The view paints the current space
 * from SpacesManager once inflated. While attached to a window it is registered on the default
 * EventBus, so each SpaceChangedEvent repaints it with whatever space is current at that moment.
 * setSpace can also be called directly with any space.
 */
package com.sydato.android.home.view;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

import com.sydato.models.ThemeColor;
import com.sydato.persistence.Space;
import com.sydato.persistence.spaces.SpacesManager;
import com.sydato.persistence.spaces.events.SpaceChangedEvent;
import com.sydato.ui.util.AppThemeUtil;

import de.greenrobot.event.EventBus;

/**
 * A collapsing header showing a space: the current one, followed as it changes, unless another is
 * set.
 */
public class BaseHomeCollapsingToolbar extends CollapsingToolbarLayout {

    public BaseHomeCollapsingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The title colour comes from the theme resolved against resources, while the background is
     * read from the raw theme. When the theme has no NAVBAR_BGD value, the previous background and
     * scrim are left as they were.
     */
    public void setSpace(Space space) {
        setTitle(space.getName());
        int titleColor = AppThemeUtil.withResourceColors(getContext(), space.getTheme()).get(ThemeColor.NAVBAR_TEXT_MAIN);
        setExpandedTitleColor(titleColor);
        setCollapsedTitleTextColor(titleColor);
        Integer color = space.getTheme().get(ThemeColor.NAVBAR_BGD);
        if (color != null) {
            setBackgroundColor(color);
            setContentScrimColor(color);
        }
    }

    public void onEventMainThread(SpaceChangedEvent event) {
        setSpace(SpacesManager.get().getCurrentSpace());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setSpace(SpacesManager.get().getCurrentSpace());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
