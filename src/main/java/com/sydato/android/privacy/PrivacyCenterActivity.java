/*
 * Loads the privacy page into an AuthenticatedWebView and listens to it. When the page closes its
 * window, the activity ends. A failed page load shows a connection toast, and a finished load does
 * nothing. The session header is added by the web view itself when it loads the URL.
 */
package com.sydato.android.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.module_common.GuidebookActivity;
import com.sydato.rest.Settings;

/**
 * The signed-in user's privacy settings: the API host's privacy settings page, loaded with the
 * user's session.
 */
public class PrivacyCenterActivity extends GuidebookActivity implements AuthenticatedWebView.Listener {

    public static Intent getIntent(Context context) {
        return new Intent(context, PrivacyCenterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_center);
        setTitle(R.string.PRIVACY_SETTINGS);
        AuthenticatedWebView webView = findViewById(R.id.privacySettings);
        webView.setListener(this);
        // The listener is set before loading because the web view's clients call it directly, and
        // they need it in place when the first page's callbacks arrive.
        webView.loadUrl(Settings.getAPIHost(this) + "/privacy-settings/");
    }

    @Override
    public void onCloseWindow() {
        finish();
    }

    @Override
    public void onLoadingComplete() {
    }

    @Override
    public void onError() {
        Toast.makeText(this, R.string.ERROR_CHECK_CONNECTION, Toast.LENGTH_LONG).show();
    }
}
