/*
 * Draws a lock icon over a filled circle and rings it with a thin stroke. Two colours come from
 * XML attributes and can later be replaced through the setters or applyTheme. The background
 * colour fills the disc, and the foreground colour drives both the ring and the icon tint.
 * onMeasure derives the centre and ring radius from the width, which onDraw then uses for both
 * circles.
 */
package com.sydato.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.sydato.models.ThemeColor;
import com.sydato.ui.R;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;
import com.sydato.util.DimensionUtil;

public class LockView extends AppCompatImageView implements AppThemeThemeable {

    /**
     * In dp; converted to pixels each time it is used.
     */
    private static final float STROKE_WIDTH = 2.0F;

    private int backgroundColor;
    private int foregroundColor;

    private Paint backgroundPaint;
    private Paint outlinePaint;

    private int center;
    private int strokeRadius;

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Recycled in the finally block, so the TypedArray is released even if reading a colour
        // throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockView);

        try {
            // A missing attribute gives 0, which is fully transparent as an ARGB colour int.
            backgroundColor = a.getColor(R.styleable.LockView_lockViewBackgroundColor, 0);
            foregroundColor = a.getColor(R.styleable.LockView_lockViewForegroundColor, 0);

            backgroundPaint = new Paint();
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setAntiAlias(true);

            outlinePaint = new Paint();
            outlinePaint.setColor(foregroundColor);
            outlinePaint.setAntiAlias(true);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setStrokeWidth(DimensionUtil.dpToPx(getContext(), STROKE_WIDTH));

            // Tint the icon with the foreground color
            setColorFilter(new PorterDuffColorFilter(foregroundColor, PorterDuff.Mode.SRC_ATOP));
            // CENTER draws the icon at its own size in the middle, without scaling.
            setScaleType(ScaleType.CENTER);
            setImageResource(R.drawable.ic_card_lock);
        } finally {
            a.recycle();
        }

        // The outline provider exists only from Lollipop on; an oval outline makes an elevation
        // shadow follow the circle instead of the square bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {

                @Override
                @SuppressLint("NewApi")
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }

            });
        }
    }

    /**
     * Does not invalidate, so the change shows on the next redraw; applyTheme forces one.
     */
    public void setLockBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.backgroundPaint.setColor(this.backgroundColor);
    }

    public void setLockForegroundColor(@ColorInt int foregroundColor) {
        this.foregroundColor = foregroundColor;
        this.outlinePaint.setColor(this.foregroundColor);

        // Tint the icon with the foreground color
        setColorFilter(new PorterDuffColorFilter(this.foregroundColor, PorterDuff.Mode.SRC_ATOP));
    }

    @Override
    public void applyTheme(AppTheme theme) {
        setLockBackgroundColor(theme.get(ThemeColor.CARD_BGD));
        setLockForegroundColor(theme.get(ThemeColor.CARD_ICON_SECONDARY));
        // Needed because neither setter requests a redraw.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses integer division. Take a width of 48 px and 2 dp at density 2, which is 4 px:
        // center is 24 and strokeRadius is 22. The 4 px stroke centred on 22 then spans 20 to 24
        // and stays inside the view.
        center = MeasureSpec.getSize(widthMeasureSpec) / 2;
        strokeRadius = center - DimensionUtil.dpToPx(getContext(), STROKE_WIDTH) / 2;
        // Passing the width spec for both dimensions requests a square, matching circles centred
        // at (center, center).
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the disc goes first, then the icon through super, then the ring on top so
        // the icon never covers it.
        canvas.drawCircle(center, center, center, backgroundPaint);
        super.onDraw(canvas);
        canvas.drawCircle(center, center, strokeRadius, outlinePaint);
    }

}
