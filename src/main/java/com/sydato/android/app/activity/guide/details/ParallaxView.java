/*
 * A scroll view for the details screen that moves its banner more slowly than the content and
 * fades the activity's action bar in once the banner scrolls under it. On attach, init finds the
 * banner and keyline. Only when the screen is a DetailsActivity with an image does init replace
 * the action bar background with a transparent colour drawable and stash the title. Each scroll
 * then re-translates the banner; on crossing the threshold it animates alpha and elevation and
 * posts an ActionBarChangeEvent. Over-scroll is suppressed, and the parallax work is skipped below
 * Honeycomb.
 */
package com.sydato.android.app.activity.guide.details;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.sydato.android.R;
import com.sydato.android.messaging.event.ActionBarChangeEvent;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;
import com.sydato.ui.util.SdkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ParallaxView extends ScrollView implements AppThemeThemeable {
    private View bannerView;
    private View keyline;
    /**
     * These are the views translated on scroll; init adds the banner only if it exists.
     */
    private List<View> parallaxViews = new ArrayList<>();
    /**
     * Stays null when the action bar is not taken over, and doParallax then skips the fade logic.
     */
    private Drawable detailsActionBarDrawable;
    private ActionBar actionBar;
    /**
     * Holds the action bar's title, which is restored only once the fade passes halfway.
     */
    private String title;
    private float actionBarMaxElevation = getResources().getDimension(R.dimen.toolbar_elevation);
    /**
     * Records which side of the threshold the last scroll was on, so animations and events fire
     * once per crossing rather than on every scroll step.
     */
    boolean actionBarShowing = false;
    /**
     * Background colour for the faded action bar, taken from the navbar_bgd resource and replaced
     * by applyTheme; it is read once, when init creates the drawable.
     */
    private int navbarBgd;
    private DetailsActivity activity;

    public ParallaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        navbarBgd = ContextCompat.getColor(context, R.color.navbar_bgd);
    }

    /**
     * Both properties animate over 200 ms to the same target, 0 for hidden and 1 for shown. The
     * animators call setActionBarAlpha and setActionBarElevation by reflection, using these names.
     */
    public void animateActionBar(float targetValue) {
        ObjectAnimator.ofFloat(this, "actionBarAlpha", targetValue)
                .setDuration(200)
                .start();

        ObjectAnimator.ofFloat(this, "actionBarElevation", targetValue)
                .setDuration(200)
                .start();
    }

    // Needed for animation
    @SuppressWarnings("unused")
    @Keep
    public void setActionBarAlpha(float value) {
        // Maps 0..1 to the drawable's 0..255 alpha; for example, 0.5 gives 127.
        detailsActionBarDrawable.setAlpha(((int) (255 * value)));
        // The title appears only once the bar is more than half opaque, so no text is drawn on a
        // nearly transparent bar.
        actionBar.setTitle(value > 0.5f ? title : "");
        setAlpha(keyline, value);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public float getActionBarAlpha() {
        // Drawable.getAlpha exists only from API 19, so older devices report 0 as the start value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return detailsActionBarDrawable.getAlpha() / 255f;
        }
        return 0f;
    }

    @SuppressWarnings("unused")
    @Keep
    public void setActionBarElevation(float value) {
        if (SdkUtil.supportsElevation()) {
            // A value of 1 gives the full toolbar_elevation dimension, and 0 removes the
            // elevation.
            actionBar.setElevation(value*actionBarMaxElevation);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if(notGingerbread()){
            doParallax(t);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(isInEditMode()){
            return;
        }

        if(notGingerbread()){
            init();
        }
    }

    // Disables over-scroll
    @Override
    protected boolean overScrollBy(int deltaX,
                                   int deltaY,
                                   int scrollX,
                                   int scrollY,
                                   int scrollRangeX,
                                   int scrollRangeY,
                                   int maxOverScrollX,
                                   int maxOverScrollY,
                                   boolean isTouchEvent) {

        // Passing 0 for both maximum over-scroll distances keeps the content from moving past its
        // edges.
        return super.overScrollBy(deltaX,
                deltaY,
                scrollX,
                scrollY,
                scrollRangeX,
                scrollRangeY,
                0,
                0,
                isTouchEvent);
    }

    private void init() {
        bannerView = findViewById(R.id.banner);
        keyline = findViewById(R.id.keyline);
        addParallax(R.id.banner);
        initDetailsActionBarDrawable();
    }

    private void doParallax(int scrollY) {
        final float PARALLAX_TRANS = 0.6f;

        if (detailsActionBarDrawable != null) {
            // Example: a 600 px banner under a 150 px action bar gives a threshold of 450, so the
            // bar fades in once more than 450 px have been scrolled.
            float threshold = bannerView.getMeasuredHeight() - actionBar.getHeight();
            if (scrollY > threshold && !actionBarShowing) {
                animateActionBar(1f);
                actionBarShowing = true;
                EventBus.getDefault().post(new ActionBarChangeEvent(View.VISIBLE));
            } else if (scrollY <= threshold && actionBarShowing) {
                animateActionBar(0f);
                actionBarShowing = false;
                EventBus.getDefault().post(new ActionBarChangeEvent(View.GONE));
            }
        }

        for (View parallax : parallaxViews) {
            // Duration 0 applies the translation at once; for example, scrolling 100 px moves the
            // banner down 60 px, so it trails the content by 40 px.
            ObjectAnimator.ofFloat(parallax, "translationY", scrollY * PARALLAX_TRANS)
                    .setDuration(0)
                    .start();
        }
    }

    private void setAlpha(View v, float value) {
        if(v != null) {
            ObjectAnimator.ofFloat(v, "alpha", value)
                    .setDuration(0)
                    .start();
        }
    }

    private void initDetailsActionBarDrawable(){
        DetailsContext detailsContext = (DetailsContext) getContext();
        Context possibleDetailsActivity = detailsContext.getBaseContext();

        // Without a DetailsActivity there is no action bar to take over, and without an image
        // there is nothing to fade over, so the bar is left as it is.
        if(!(possibleDetailsActivity instanceof DetailsActivity) || TextUtils.isEmpty(detailsContext.getImage())){
            return;
        }

        activity = (DetailsActivity) possibleDetailsActivity;

        detailsActionBarDrawable = new ColorDrawable(navbarBgd);
        actionBar = activity.getSupportActionBar();

        // The callback lets alpha changes on the drawable reach the action bar, as
        // drawableCallback shows.
        detailsActionBarDrawable.setCallback(drawableCallback);
        title = actionBar.getTitle() == null ? "" : actionBar.getTitle().toString();
        // The title is cleared while the bar is transparent; setActionBarAlpha puts it back above
        // 0.5.
        actionBar.setTitle("");

        detailsActionBarDrawable.setAlpha(0);
        actionBar.setBackgroundDrawable(detailsActionBarDrawable);

        // Posted so that the action bar has been laid out and reports its real height when the
        // margin is set.
        post(addMargin);
    }

    private final Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            // Setting the background again on each invalidation is what redraws the bar after
            // setAlpha.
            activity.getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
        }
    };

    private final Runnable addMargin = new Runnable() {
        @Override
        public void run() {
            if (keyline != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) keyline.getLayoutParams();
                // Places the keyline just below the action bar.
                layoutParams.topMargin = actionBar.getHeight();
                keyline.setLayoutParams(layoutParams);
            }
        }
    };

    private void addParallax(int id) {
        if (findViewById(id) != null) {
            parallaxViews.add(findViewById(id));
        }
    }

    private boolean notGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Affects only the drawable that init creates later, so the theme must be applied before
        // the view is attached.
        navbarBgd = theme.get(ThemeColor.NAVBAR_BGD);
    }
}
