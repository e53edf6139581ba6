package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Intent;

import com.sydato.module_common.GuidebookActivity;

/**
 * Sign-in through the space's single sign-on; it answers RESULT_OK once the user is signed in.
 */
public class SSOLoginActivity extends GuidebookActivity {

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SSOLoginActivity.class), requestCode);
    }
}
