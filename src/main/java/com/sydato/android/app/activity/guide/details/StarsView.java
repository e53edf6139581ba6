/*
 * Draws the average rating as a row of star images, one per child, each filled, half or empty. It
 * hides itself when attached and starts GetRating only if RatingView enabled it beforehand. The
 * result makes the view visible, sets the stars and fades them in. A theme change recolours the
 * stars by applying the last rating again.
 */
package com.sydato.android.app.activity.guide.details;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydato.android.R;
import com.sydato.android.model.Ratings;
import com.sydato.android.thread.Tasks;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;
import com.sydato.ui.util.ColorUtil;
import com.sydato.ui.util.DrawableUtil;

public class StarsView extends LinearLayout implements AppThemeThemeable {
    private final DetailsContext context;
    private int rowIconPrimary, rowIconSecondary;
    private float rating = 0;
    private boolean isEnabled = false;

    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = (DetailsContext) context;
        rowIconPrimary = ContextCompat.getColor(context, R.color.row_icon_primary);
        // The empty-star colour is the main text colour at 30 percent alpha.
        rowIconSecondary = ColorUtil.adjustAlpha(ContextCompat.getColor(context, R.color.row_text_main), 0.3f);
    }

    public void setRating(float rating) {
        this.rating = rating;

        // Example with five stars and rating 3.5: stars 0 to 2 are filled because 3.5 >= i + 1,
        // star 3 is half, and star 4 is empty because 3.5 <= 4. Any fractional part, such as 3.2,
        // also gives a half star.
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is cast to ImageView, so the layout must hold only star images.
            ImageView star = (ImageView) getChildAt(i);
            if (rating <= i) {
                star.setImageDrawable(DrawableUtil.tint(
                        getResources().getDrawable(R.drawable.star_small_empty), rowIconSecondary));
            } else if (rating >= i + 1) {
                star.setImageDrawable(DrawableUtil.tintColorInt(getContext(), R.drawable.star_small_filled, rowIconPrimary));
            } else {
                star.setImageDrawable(DrawableUtil.tintColorInt(getContext(), R.drawable.star_small_half, rowIconPrimary));
            }
        }
    }

    public void setRatingEnabled(boolean enabled){
        isEnabled = enabled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Stays hidden until GetRating's action runs and makes it visible.
        setVisibility(GONE);

        // isEnabled must be set by setRatingEnabled before attach; RatingView does this in
        // onFinishInflate.
        if(isEnabled) {
            Tasks.executeTask(this, new GetRating(context));
        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        rowIconPrimary = theme.get(ThemeColor.ROW_ICON_PRIMARY);
        rowIconSecondary = ColorUtil.adjustAlpha(theme.get(ThemeColor.ROW_TEXT_MAIN), 0.3f);
        // Redraws the current stars in the new colours.
        setRating(rating);
    }

    private static class GetRating extends com.sydato.android.app.activity.guide.details.GetRating<StarsView> {

        public GetRating(DetailsContext context) {
            super(context);
        }

        @Override
        public void action(StarsView view, Ratings ratings) {
            view.setVisibility(VISIBLE);
            view.setRating(ratings.getAverageRating());
            // Fades from fully transparent to opaque over the default animation duration.
            ObjectAnimator.ofFloat(view, "alpha", 0, 1).start();
        }
    }
}
