package com.sydato.android.spaces.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.spaces.SSOLoginSplashActivity;
import com.sydato.android.spaces.SpaceSettingsActivity;
import com.sydato.models.ThemeColor;
import com.sydato.persistence.Space;
import com.sydato.persistence.spaces.SpacesManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H6: the current space's header in the space drawer, and the SSO splash's header. */
@RunWith(RobolectricTestRunner.class)
public class SpaceHeadersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static Space install(String uid, String name, String navbar, String sso) {
        Space space = new Space(null, uid, "2030-01-01T00:00:00Z", name,
                Collections.singletonMap(ThemeColor.NAVBAR_BGD, navbar), sso);
        SpacesManager.get().update(space);
        return SpacesManager.get().getSpace(uid);
    }

    @Test
    public void theDrawerHeaderShowsTheCurrentSpaceAndFollowsIt() {
        SpacesManager.get().setCurrentSpace(install("acme", "Acme Events", "#2E7D32", null));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.view_outer_space_header);
        TextView name = activity.findViewById(R.id.currentSpaceName);
        View settings = activity.findViewById(R.id.spaceSettings);
        assertEquals("Acme Events", name.getText().toString());
        assertEquals(Color.WHITE, name.getCurrentTextColor());
        settings.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpaceSettingsActivity.class.getName(), started.getComponent().getClassName());

        // A bright space keeps its text dark; the build's own space has no settings
        SpacesManager.get().setCurrentSpace(install("guidebook", "All guides", "#FFF59D", null));
        assertEquals("All guides", name.getText().toString());
        View header = (View) name.getParent();
        assertEquals(Color.parseColor("#FFF59D"), ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(app.getColor(R.color.app_bgd_text_main), name.getCurrentTextColor());
        assertEquals(View.GONE, settings.getVisibility());
    }

    @Test
    public void theSsoSplashHeaderKeepsItsSpace() {
        install("northwind", "Northwind Traders", "#37474F", "northwind-idp");
        Activity splash = Robolectric.buildActivity(SSOLoginSplashActivity.class,
                SSOLoginSplashActivity.makeIntent(app, "northwind")).setup().get();
        CollapsingToolbarLayout header = splash.findViewById(R.id.ssoHeader);
        assertEquals("Northwind Traders", header.getTitle().toString());

        SpacesManager.get().setCurrentSpace(install("acme", "Acme Events", "#2E7D32", null));
        assertEquals("Northwind Traders", header.getTitle().toString());
    }
}
