package com.sydato.android.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The signed-in user's avatar, e.g. as a toolbar action; a placeholder while nobody is signed in.
 */
public class CurrentUserView extends AppCompatImageView {

    public CurrentUserView(Context context) {
        super(context);
    }

    public CurrentUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
