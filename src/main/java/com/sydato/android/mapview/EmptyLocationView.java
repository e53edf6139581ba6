/*
 * A plain text view that meets the LocationView contract but ignores every location it is given;
 * LocationViewCompat adds it when no map can be used.
 */
package com.sydato.android.mapview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class EmptyLocationView extends AppCompatTextView implements LocationView {
    public EmptyLocationView(Context context) {
        super(context);
    }

    public EmptyLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLocation(double lat, double lon) {
        // NOP
    }
}
