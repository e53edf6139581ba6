/*
 * Shows a sign-in splash for a space given by its uid, and starts that space's single sign-on when
 * the button is pressed. The header shows the installed space, or a placeholder built from the
 * uid, which the server's copy replaces once it arrives. Guide parameters passed in the intent
 * travel in its extras. After a successful sign-in, they start a fetch of that guide before this
 * screen returns RESULT_OK and closes.
 */
package com.sydato.android.spaces;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.app.activity.SSOLoginActivity;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;
import com.sydato.android.spaces.authentication.SSOLoginSplashHeader;
import com.sydato.module_common.GuideParams;
import com.sydato.module_common.GuidebookActivity;
import com.sydato.persistence.Space;
import com.sydato.persistence.spaces.SpacesManager;
import com.sydato.persistence.spaces.update.SpacesApi;
import com.sydato.rest.rest.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the user to sign in through a space's single sign-on, to enter the space or one of its
 * guides (given by GuideParams).
 */
public class SSOLoginSplashActivity extends GuidebookActivity {

    private static final String SPACE_UID_KEY = "ssoSpaceUid";
    private static final int SSO_LOGIN_REQUEST_CODE = 1;

    public static Intent makeIntent(Context context, String spaceUid) {
        return new Intent(context, SSOLoginSplashActivity.class).putExtra(SPACE_UID_KEY, spaceUid);
    }

    /**
     * The guide's extras are added on top of the space uid, so one intent carries both;
     * GuideParams.containsGuide later tells the two kinds of intent apart.
     */
    public static Intent makeIntent(Context context, GuideParams guideParams) {
        Intent intent = makeIntent(context, guideParams.getSpaceUid());
        guideParams.setAsExtras(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sso_login_splash);
        String uid = getIntent().getStringExtra(SPACE_UID_KEY);
        Space space = SpacesManager.get().getSpace(uid);
        SSOLoginSplashHeader header = (SSOLoginSplashHeader) findViewById(R.id.ssoHeader);
        // A placeholder holding only the uid keeps the header filled while the space is unknown on
        // the device.
        header.setSpace(space != null ? space : new Space(null, uid, null));
        if (space == null) {
            // A space that is not installed is fetched for its name and colours
            RetrofitProvider.newBuilderApi(SpacesApi.class).getSpace(uid).enqueue(new Callback<Space>() {
                @Override
                public void onResponse(Call<Space> call, Response<Space> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // A failed or empty answer leaves the placeholder header as it is.
                        header.setSpace(response.body());
                    }
                }

                @Override
                public void onFailure(Call<Space> call, Throwable t) {
                }
            });
        }
        findViewById(R.id.ssoLogin).setOnClickListener(v -> SSOLoginActivity.startForResult(this, SSO_LOGIN_REQUEST_CODE, uid));
    }

    /** Once signed in, the guide that asked for the sign-in is fetched again; else the space shows. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a sign-in that did not return RESULT_OK, leaves this screen
        // open.
        if (requestCode == SSO_LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
            if (GuideParams.containsGuide(getIntent().getExtras())) {
                startActivity(FetchGuideDetailsActivity.Companion.makeIntent(this,
                        new GuideParams(getIntent().getExtras()).getGuideId(), getIntent().getStringExtra(SPACE_UID_KEY)));
            }
            // The caller gets RESULT_OK whether or not a guide fetch was started.
            setResult(RESULT_OK);
            finish();
        }
    }
}
