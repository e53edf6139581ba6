/*
 * Shows short toasts at the bottom centre of the screen, from either text or a string resource.
 * The resource form resolves the string and then delegates.
 */
package com.sydato.android.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short messages shown at the bottom of the screen.
 */
public class ToastUtil {

    public static void showToastBottom(Context context, @StringRes int resId) {
        showToastBottom(context, context.getString(resId));
    }

    public static void showToastBottom(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Zero offsets keep the toast flush at the bottom centre.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}
