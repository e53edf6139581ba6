/*
 * Tests Build for the default build. getBuild returns a NormalBuild whose launchApp starts the
 * registered launcher activity without guide extras. The static helpers report no password gate,
 * no agreement splash, and the default update and unsupported-link messages. The first test
 * registers the launcher activity with the shadow package manager before launching, and the
 * started intent targets that component.
 */
package com.sydato.module_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theNormalBuildLaunchesTheAppOnItsLauncherScreen() {
        ComponentName launcher = new ComponentName(app, "com.sydato.android.Start");
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        // The Start activity is registered with MAIN and LAUNCHER, the pair a launcher intent is
        // matched against.
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);

        Build build = Build.getBuild(app);
        assertTrue(build instanceof NormalBuild);
        assertEquals("guidebook", Build.getPlatformId(app));
        // initializeBuild is called before launchApp, the order this test uses.
        build.initializeBuild();
        build.launchApp();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        // The launch carries no GuideParams extras, so no particular guide is opened on start.
        assertFalse(GuideParams.containsGuide(started.getExtras()));
    }

    @Test
    public void thisBuildHasNoPasswordGateAndNoAgreementSplash() {
        assertFalse(Build.hasPassword(app));
        // No candidate matches the empty hash, not even the empty string
        assertFalse(Build.isPasswordCorrect(app, ""));
        // A real word fails too, since no password is configured.
        assertFalse(Build.isPasswordCorrect(app, "guide"));

        assertFalse(Build.shouldShowAgreementSplash(app));
        // commit writes synchronously, so agreed=true in the "splash" preferences is visible to
        // the check below.
        app.getSharedPreferences("splash", 0).edit().putBoolean("agreed", true).commit();
        assertTrue(Build.isAgreementAccepted(app));

        // The update and unsupported-link messages are fixed for this build.
        assertEquals("This guide needs a newer version of the Guide app. Please update the app.",
                Build.getStringUpdateNeeded(app));
        assertEquals("This content is not supported by the Guide app.", Build.getStringLinkUnsupported(app));
    }
}
