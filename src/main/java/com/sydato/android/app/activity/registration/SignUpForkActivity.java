package com.sydato.android.app.activity.registration;

import android.content.Context;
import android.content.Intent;

import com.sydato.module_common.GuidebookActivity;

/**
 * Lets a signed-out user sign up or sign in, then goes on to the screen that asked for it.
 */
public class SignUpForkActivity extends GuidebookActivity {

    /** The intent to start once the user is signed in. */
    public static final String EXTRA_NEXT = "next";

    public static Intent getIntent(Context context, Intent next) {
        return new Intent(context, SignUpForkActivity.class).putExtra(EXTRA_NEXT, next);
    }
}
