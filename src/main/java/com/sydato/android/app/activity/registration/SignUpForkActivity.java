package com.sydato.android.app.activity.registration;

import android.app.Activity;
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

    /** Asks the user to sign up or in; the activity hears RESULT_OK under the request code once done. */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SignUpForkActivity.class), requestCode);
    }
}
