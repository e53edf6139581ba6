/*
 * Shows one track as an icon tinted with the track's colour next to its name. A tap opens the
 * schedule for that track and then tells an optional listener. Child views are looked up when
 * inflation finishes, so bind works only after that.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.schedule.activity.ScheduleActivity;
import com.sydato.persistence.guide.GuideTrack;
import com.sydato.ui.themeable.ChameleonGBLinearLayout;

public class TrackView extends ChameleonGBLinearLayout implements View.OnClickListener {
    private GuideTrack track;
    private Listener listener;

    /**
     * Any failure to parse the track's hex value yields 0 instead of an exception.
     */
    public static int getColor(GuideTrack track) {
        try {
            return Color.parseColor(track.getHexValue());
        } catch (Exception e) {}

        return 0;
    }

    private ImageView iconView;
    private TextView nameView;

    public interface Listener {
        void onClick(GuideTrack track);
    }

    public TrackView(Context context, AttributeSet set) {
        super(context, set);
        setOnClickListener(this);
    }

    public void bind(GuideTrack track) {
        this.track = track;

        int color = getColor(track);
        nameView.setText(track.getName());
        // The old filter is cleared before the track colour is applied with MULTIPLY.
        iconView.setColorFilter(null);
        iconView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The schedule opens before the listener runs, so a listener that closes a dialog does not
        // cancel the navigation.
        ScheduleActivity.start(getContext(), track);

        if (listener != null) {
            listener.onClick(track);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        iconView = (ImageView) findViewById(R.id.icon);
        nameView = (TextView) findViewById(R.id.name);
    }
}
