package com.sydato.android.privacy;

import android.content.Context;
import android.content.Intent;

import com.sydato.module_common.GuidebookActivity;

/**
 * The signed-in user's privacy settings.
 */
public class PrivacyCenterActivity extends GuidebookActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, PrivacyCenterActivity.class);
    }
}
