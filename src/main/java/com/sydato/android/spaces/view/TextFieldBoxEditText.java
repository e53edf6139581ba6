/*
 * Paints its own box and underline under the normal text drawing. Each of the three colour setters
 * invalidates, so the next onDraw uses the new colour.
 */
package com.sydato.android.spaces.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.sydato.ui.util.ColorUtil;

/**
 * A text field drawn as a filled box, a shade off the colour behind it, with an underline that
 * takes the activated colour while the field has focus.
 */
public class TextFieldBoxEditText extends AppCompatEditText {

    private final Paint paint = new Paint();
    private final float density;
    private int underlineColorNormal;
    private int underlineColorActivated;
    private int backgroundReferenceColor;

    public TextFieldBoxEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        // Drops the default background, so only the box painted in onDraw shows.
        setBackground(null);
    }

    public void setUnderlineColorNormal(@ColorInt int color) {
        underlineColorNormal = color;
        invalidate();
    }

    public void setUnderlineColorActivated(@ColorInt int color) {
        underlineColorActivated = color;
        invalidate();
    }

    public void setBackgroundReferenceColor(@ColorInt int color) {
        backgroundReferenceColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shifting by scrollX keeps the box under the visible area when the text scrolls sideways.
        // For example, scrollX 40 and width 300 give a box from 40 to 340.
        int left = getScrollX();
        int right = left + getWidth();
        paint.setColor(ColorUtil.lightenOrDarkenColorByAmount(backgroundReferenceColor, 0.06f, true));
        canvas.drawRect(left, 0, right, getHeight(), paint);
        paint.setColor(isFocused() ? underlineColorActivated : underlineColorNormal);
        // The underline is 2dp tall while focused and 1dp otherwise. At density 3 that is 6px or
        // 3px, measured up from the bottom edge.
        canvas.drawRect(left, getHeight() - (isFocused() ? 2 : 1) * density, right, getHeight(), paint);
        // Runs last so the text is drawn on top of the box and underline.
        super.onDraw(canvas);
    }
}
