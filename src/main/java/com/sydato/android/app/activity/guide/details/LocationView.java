/*
 * Shows the details item's location as a row with a pin icon, and hides the row when the context
 * has no location. When the context supplies pins, tapping the text drops them through PinDropper
 * for the item's guide. With no pins, the row is disabled and the text is not clickable. The icon
 * tint is the colour given by the last applyTheme call, so the theme has to be applied before
 * inflation finishes to take effect.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.controller.Pin;
import com.sydato.android.controller.PinDropper;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.themeable.ChameleonGBLinearLayout;
import com.sydato.ui.util.DrawableUtil;

import java.util.List;

public class LocationView extends ChameleonGBLinearLayout {
    private DetailsContext context;
    private TextView location;
    private List<Pin> pins;
    private int rowIconSecondary;

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor the Context is not a DetailsContext, so the cast is skipped and
        // context stays null; onFinishInflate treats that as no location.
        if (isInEditMode()) {
            return;
        }

        this.context = (DetailsContext) context;
    }

    @Override
    public void applyTheme(AppTheme theme) {
        super.applyTheme(theme);

        rowIconSecondary = theme.get(ThemeColor.ROW_ICON_SECONDARY);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // An empty or null location hides the row and returns before any child lookup, so pins and
        // location stay unset.
        if(context == null || TextUtils.isEmpty(context.getLocation())){
            setVisibility(GONE);
            return;
        }

        pins = context.getPins();
        // The enabled state follows whether there is anything to tap, matching the click setup
        // below.
        setEnabled(pins != null && !pins.isEmpty());

        location = (TextView) findViewById(R.id.eventDetailsLocation);
        location.setText(context.getLocation());

        if (pins != null && !pins.isEmpty()) {
            location.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PinDropper dropper = new PinDropper(context.guide.getId(), getContext());
                    dropper.dropPins(pins, getContext());
                }
            });
        } else {
            location.setClickable(false);
        }

        VectorDrawableCompat pin = DrawableUtil.createVectorDrawable(getContext(), R.drawable.ic_pin_24, null);
        pin.setTint(rowIconSecondary);
        location.setCompoundDrawablesWithIntrinsicBounds(pin, null, null, null);
    }
}
