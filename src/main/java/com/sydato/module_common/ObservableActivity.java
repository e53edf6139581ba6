package com.sydato.module_common;

import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Base of the activities whose lifecycle other objects observe.
 */
public class ObservableActivity extends GuidebookActivity {

    public final ActivityDelegate activityObservable = new ActivityDelegate();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityObservable.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        activityObservable.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
