package com.sydato.chameleon.core;

import android.util.TypedValue;
import android.view.View;

import com.sydato.chameleon.R;

/**
 * Records on a view the style it was given, which decides how the view is themed.
 */
public class StyleUtil {

    /**
     * -1 when the view has no recorded style.
     */
    public static int getChameleonStyle(View view) {
        Object style = view.getTag(R.id.chameleon_style);
        // Both 0 and a tag that is not an Integer read as no style.
        return style instanceof Integer && (Integer) style != 0 ? (Integer) style : -1;
    }

    /**
     * Takes a style, or a theme attribute that names one (as in style="?attr/toolbarStyle"); 0
     * records no style.
     */
    public static void setStyle(View view, int style) {
        // Checked for 0 first, since there is no resource type for id 0. An attribute the theme
        // does not resolve records 0.
        if (style != 0 && "attr".equals(view.getResources().getResourceTypeName(style))) {
            TypedValue value = new TypedValue();
            style = view.getContext().getTheme().resolveAttribute(style, value, true) ? value.resourceId : 0;
        }
        view.setTag(R.id.chameleon_style, style);
    }
}
