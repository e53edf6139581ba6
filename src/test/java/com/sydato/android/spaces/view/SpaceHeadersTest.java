/*
 * Checks that the SSO splash's collapsing header shows the name of the space it was opened for and
 * keeps it after another space becomes current. install stores a space through SpacesManager and
 * hands back the stored copy, which the second space's switch uses.
 */
package com.sydato.android.spaces.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.design.widget.CollapsingToolbarLayout;

import com.sydato.android.R;
import com.sydato.android.spaces.SSOLoginSplashActivity;
import com.sydato.models.ThemeColor;
import com.sydato.persistence.Space;
import com.sydato.persistence.spaces.SpacesManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H6: the SSO splash's header (the drawer's header is HomeTest's). */
@RunWith(RobolectricTestRunner.class)
public class SpaceHeadersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The last argument is the SSO provider, null for none; the result is read back by uid rather
     * than being the object passed in.
     */
    private static Space install(String uid, String name, String navbar, String sso) {
        Space space = new Space(null, uid, "2030-01-01T00:00:00Z", name,
                Collections.singletonMap(ThemeColor.NAVBAR_BGD, navbar), sso);
        SpacesManager.get().update(space);
        return SpacesManager.get().getSpace(uid);
    }

    @Test
    public void theSsoSplashHeaderKeepsItsSpace() {
        install("northwind", "Northwind Traders", "#37474F", "northwind-idp");
        Activity splash = Robolectric.buildActivity(SSOLoginSplashActivity.class,
                SSOLoginSplashActivity.makeIntent(app, "northwind")).setup().get();
        // The splash was built for "northwind", whose stored name is the expected title.
        CollapsingToolbarLayout header = splash.findViewById(R.id.ssoHeader);
        assertEquals("Northwind Traders", header.getTitle().toString());

        // Making another space current after the splash was built must leave the header's title as
        // it was.
        SpacesManager.get().setCurrentSpace(install("acme", "Acme Events", "#2E7D32", null));
        assertEquals("Northwind Traders", header.getTitle().toString());
    }
}
