/*
 * Draws a row of filled circles, one per colour, sized from the view's height; setColors copies
 * the list and redraws.
 */
package com.sydato.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A row of dots, one in each track colour of a session. */
public class TrackColorCircles extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> colors = new ArrayList<>();

    public TrackColorCircles(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        if (colors != null) {
            this.colors.addAll(colors);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The diameter equals the view height, and each next centre is 2.5 radii further on; for
        // example, at height 20 the centres sit at 10, 35 and 60, leaving a gap of half a radius
        // between dots.
        float radius = getHeight() / 2f;
        for (int i = 0; i < colors.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawCircle(radius + i * radius * 2.5f, radius, radius, paint);
        }
    }
}
