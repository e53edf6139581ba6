/*
 * Hosts a sign-in web view fragment and can start it with or without a space uid. The intent's
 * extras become the fragment's arguments, where setUpView reads the uid. The fragment is added
 * only on a fresh start, because after recreation the fragment manager restores it.
 */
package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.app.fragment.WebViewSignInFragment;
import com.sydato.android.view.AuthenticationWebView;
import com.sydato.module_common.GuidebookActivity;
import com.sydato.persistence.spaces.SpacesManager;
import com.sydato.rest.Settings;

/**
 * Sign-in through the space's single sign-on (the current space, or the one of EXTRA_SPACE_UID):
 * its sign-in page in a web view; it answers RESULT_OK once the user is signed in.
 */
public class SSOLoginActivity extends GuidebookActivity {

    public static final String EXTRA_SPACE_UID = "spaceUid";

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SSOLoginActivity.class), requestCode);
    }

    public static void startForResult(Activity activity, int requestCode, String spaceUid) {
        activity.startActivityForResult(new Intent(activity, SSOLoginActivity.class).putExtra(EXTRA_SPACE_UID, spaceUid), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            SpaceSignInFragment fragment = new SpaceSignInFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, fragment.getFragmentTag()).commit();
        }
    }

    /** The space's sign-in page. */
    public static class SpaceSignInFragment extends WebViewSignInFragment {

        @Override
        protected int getLayout() {
            return R.layout.fragment_sso_sign_in;
        }

        @Override
        protected void setUpView(AuthenticationWebView view) {
            // With no arguments or no uid, sign-in uses the current space, so the startForResult
            // without a uid signs in to whichever space is current.
            String uid = getArguments() != null ? getArguments().getString(EXTRA_SPACE_UID) : null;
            if (uid == null) {
                uid = SpacesManager.get().getCurrentSpace().getUid();
            }
            // Both the uid and the redirect URI are URL-encoded. For a uid of "a b", for example,
            // the path becomes /api/sso/a%20b/sign-in/ on the API host.
            view.loadUrl(Settings.getAPIHost(getContext()) + "/api/sso/" + Uri.encode(uid) + "/sign-in/?redirect_uri="
                    + Uri.encode(AuthenticationWebView.REDIRECT_URI));
        }
    }
}
