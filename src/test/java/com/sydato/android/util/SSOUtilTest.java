/*
 * Checks when SSOUtil opens the single sign-on login screen. A 401 before SignInTest.enterSsoSpace
 * starts nothing, and so does a 403 inside the space. A 401 inside the space starts
 * SSOLoginActivity for a result. The same Activity is passed as both context arguments, and its
 * shadow records every start.
 */
package com.sydato.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sydato.android.app.activity.SSOLoginActivity;
import com.sydato.android.app.activity.registration.SignInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SSOUtilTest {

    @Test
    public void onlyAnUnauthorizedSingleSignOnClientSignsInAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        SSOUtil.getInstance().checkAndInitiateSSOLogin(401, activity, activity, 3);
        SignInTest.enterSsoSpace();
        SSOUtil.getInstance().checkAndInitiateSSOLogin(403, activity, activity, 3);
        // Nothing has been queued yet, so both the 401 outside the space and the 403 inside it
        // left the login closed.
        assertNull(shadow.getNextStartedActivityForResult());

        SSOUtil.getInstance().checkAndInitiateSSOLogin(401, activity, activity, 3);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(SSOLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The last argument, 3, becomes the request code the caller's onActivityResult will see.
        assertEquals(3, login.requestCode);
    }
}
