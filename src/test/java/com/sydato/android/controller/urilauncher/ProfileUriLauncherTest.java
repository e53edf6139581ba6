package com.sydato.android.controller.urilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sydato.android.app.activity.registration.SignUpForkActivity;
import com.sydato.android.privacy.PrivacyCenterActivity;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.models.User;
import com.sydato.util.router.UriLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileUriLauncherTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        GlobalsUtil.CURRENT_USER = null;
    }

    private Intent launch(String url) {
        assertTrue(UriLauncher.launch(url, activity));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void privacyLinkOpensThePrivacyCentreOrSignUpFirst() {
        Intent intent = launch("gb://profile/privacy-settings");
        assertEquals(SignUpForkActivity.class.getName(), intent.getComponent().getClassName());
        Intent next = intent.getParcelableExtra(SignUpForkActivity.EXTRA_NEXT);
        assertEquals(PrivacyCenterActivity.class.getName(), next.getComponent().getClassName());

        GlobalsUtil.CURRENT_USER = new User() { };
        intent = launch("gb://profile/privacy-settings/extra");
        assertEquals(PrivacyCenterActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void otherProfileLinksAreNotLaunched() {
        assertFalse(UriLauncher.launch("gb://profile/settings", activity));
        assertFalse(UriLauncher.launch("gb://profile", activity));
        assertFalse(UriLauncher.launch("gb://profile/", activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
