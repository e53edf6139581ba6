package com.sydato.android.app.activity.guide.container;

import android.support.design.widget.Snackbar;

import com.sydato.module_common.GuidebookActivity;

/**
 * The screen that holds a guide's modules (its plainest form). snackbar is the permission
 * snackbar shown on it, kept so it can be dismissed.
 */
public class ContainerActivity extends GuidebookActivity {

    public static Snackbar snackbar;
}
