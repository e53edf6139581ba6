package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Intent;

import com.sydato.module_common.GuidebookActivity;

/**
 * Sign-in with the app's own accounts; it answers RESULT_OK once the user is signed in.
 */
public class LoginActivity extends GuidebookActivity {

    /** Where the sign-in was asked for, e.g. "activity_feed". */
    public static final String EXTRA_SOURCE = "source";

    public static void startForResult(Activity activity, int requestCode, String source) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class).putExtra(EXTRA_SOURCE, source), requestCode);
    }
}
