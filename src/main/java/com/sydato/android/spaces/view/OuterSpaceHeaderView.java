/*
 * Shows the space from SpacesManager.getCurrentSpace(): its name, its icon and its navbar
 * background colour, plus a settings button that opens SpaceSettingsActivity for that space. It
 * renders once after inflation and again on each SpaceChangedEvent. It gets those events only
 * while attached, since it registers with the default EventBus on attach and unregisters on
 * detach. Text and icon colours are chosen to contrast with the background.
 */
package com.sydato.android.spaces.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.spaces.SpaceSettingsActivity;
import com.sydato.android.spaces.SpaceUtil;
import com.sydato.models.ThemeColor;
import com.sydato.persistence.Space;
import com.sydato.persistence.spaces.SpacesManager;
import com.sydato.persistence.spaces.events.SpaceChangedEvent;
import com.sydato.ui.theme.NotAppThemeThemeable;
import com.sydato.ui.util.ColorUtil;

import de.greenrobot.event.EventBus;

/**
 * Shows the current Space's name and icon, and allows its settings to be accessed.
 */
public class OuterSpaceHeaderView extends RelativeLayout implements NotAppThemeThemeable {

    private SpaceIconView currentSpaceIcon;
    private TextView currentSpaceText;
    private TextView currentSpaceName;
    private ImageView spaceSettings;

    public OuterSpaceHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Pads the top by the system window inset so the content sits below the status bar. It
        // then consumes the insets so later views do not apply them again.
        ViewCompat.setOnApplyWindowInsetsListener(this, (view, windowInsets) -> {
            setPadding(0, windowInsets.getSystemWindowInsetTop(), 0, 0);
            return windowInsets.consumeSystemWindowInsets();
        });

    }

    /**
     * greenrobot EventBus delivers onEventMainThread handlers on the main thread, so refresh()
     * touches the views from the UI thread.
     */
    public void onEventMainThread(SpaceChangedEvent event) {
        refresh();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The children exist only once inflation is done, which is why the first refresh() runs
        // here and not in the constructor.
        currentSpaceIcon = (SpaceIconView) findViewById(R.id.currentSpaceIcon);
        currentSpaceText = (TextView) findViewById(R.id.currentSpaceText);
        currentSpaceName = (TextView) findViewById(R.id.currentSpaceName);
        spaceSettings = (ImageView) findViewById(R.id.spaceSettings);

        currentSpaceIcon.setCache(false);
        // The current space is read when the button is clicked, not when the view is inflated, so
        // it follows space changes.
        spaceSettings.setOnClickListener(v -> SpaceSettingsActivity.start(v.getContext(), SpacesManager.get().getCurrentSpace()));

        // render the current space
        refresh();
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

    private void refresh() {
        final Space currentSpace = SpacesManager.get().getCurrentSpace();

        int backgroundColor = currentSpace.getTheme().get(ThemeColor.NAVBAR_BGD);
        setBackgroundColor(backgroundColor);

        // A bright background gets the app's main text colour and a dark one gets white. The same
        // colour also tints the settings icon.
        final boolean isBright = ColorUtil.isBright(backgroundColor);
        final int textColor = isBright ? ContextCompat.getColor(getContext(), R.color.app_bgd_text_main) : Color.WHITE;

        currentSpaceName.setText(currentSpace.getName());
        currentSpaceIcon.setSpace(currentSpace);
        currentSpaceText.setTextColor(textColor);
        currentSpaceName.setTextColor(textColor);
        spaceSettings.setColorFilter(textColor);
        // SpaceUtil decides per space whether the settings button is hidden.
        spaceSettings.setVisibility(SpaceUtil.isGuidebookSpace(getContext(), currentSpace) ? GONE : VISIBLE);
    }

}
