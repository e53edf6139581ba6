package com.sydato.android.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.sydato.android.R;

/**
 * The signed-in user's avatar, e.g. as a toolbar action; a placeholder while nobody is signed in.
 * The profile icon stands for a signed-in user too, whose image the app does not have.
 */
public class CurrentUserView extends AppCompatImageView {

    public CurrentUserView(Context context) {
        this(context, null);
    }

    public CurrentUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ic_profile_24);
    }
}
