/*
 * Tests GuideParams and the GuideActivity and GuideFragment that read it. GuideParams carries an
 * optional space uid and a guide id in intent extras or a Bundle, and resolves them to an
 * installed guide. TestGuides installs guides by product identifier and id, and a
 * GuideToSpaceRelation places one in a space. On onNewIntent, GuideActivity ignores the same or an
 * uninstalled guide, and otherwise finishes and restarts itself with the new one.
 */
package com.sydato.module_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.persistence.GuideToSpaceRelation;
import com.sydato.persistence.TestGuides;
import com.sydato.persistence.spaces.GuideToSpaceRelationWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideParamsTest {

    private final Application app = TestGuides.start();

    @Test
    public void aGuideOnTheDeviceOpensByIdFromIntentExtras() {
        TestGuides.install(app, "expo", 101);
        TestGuides.install(app, "fair", 7);
        // Both guides are installed, but only "expo" (101) is placed in space "acme".
        new GuideToSpaceRelationWrapper(app).update(new GuideToSpaceRelation("expo", "acme"));

        Intent intent = new Intent();
        new GuideParams("acme", 101L).setAsExtras(intent);
        assertTrue(GuideParams.containsGuide(intent.getExtras()));
        // Reading back from the extras restores both the space uid and the guide.
        GuideParams params = new GuideParams(intent.getExtras());
        assertEquals("acme", params.getSpaceUid());
        assertEquals("expo", params.getGuide().getProductIdentifier());

        // Without a space any installed guide opens; within one, only the space's guides
        assertEquals("fair", new GuideParams(new GuideParams(7).toBundle()).getGuide().getProductIdentifier());
        // Guide 7 is installed but not in "acme", so it resolves to null; id 99 is not installed
        // at all.
        assertNull(new GuideParams("acme", 7).getGuide());
        assertNull(new GuideParams(null, 99).getGuide());
        // An empty Bundle holds no guide.
        assertFalse(GuideParams.containsGuide(new Bundle()));
    }

    @Test
    public void aGuideActivityAndItsFragmentOpenTheGuideOfTheirIntent() {
        TestGuides.install(app, "expo", 101);
        TestGuides.install(app, "fair", 7);
        Intent intent = new Intent(app, GuideActivity.class);
        new GuideParams(101).setAsExtras(intent);
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        // The activity reads the guide id and product identifier from its intent during setup.
        assertEquals(101, activity.guideId);
        assertEquals("expo", activity.productIdentifier);

        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(new GuideParams(101).toBundle());
        // commitNow attaches the fragment synchronously, so its guide and session are available on
        // the next line.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "guide").commitNow();
        assertEquals("expo", fragment.getGuide().getProductIdentifier());
        assertTrue(fragment.session != null);

        // The same guide again, or one not on the device, is ignored; another one restarts the
        // activity with it
        Intent same = new Intent();
        new GuideParams(101).setAsExtras(same);
        activity.onNewIntent(same);
        activity.onNewIntent(new Intent().putExtras(new GuideParams(99).toBundle()));
        // Neither the same id nor an uninstalled one finishes the activity.
        assertFalse(activity.isFinishing());
        Intent other = new Intent();
        new GuideParams(7).setAsExtras(other);
        activity.onNewIntent(other);
        assertTrue(activity.isFinishing());
        Intent restarted = shadowOf(activity).getNextStartedActivity();
        assertEquals("fair", new GuideParams(restarted.getExtras()).getGuide().getProductIdentifier());
        // The restart intent carries guide 7's extras plus RESTARTED set to true.
        assertTrue(restarted.getBooleanExtra("RESTARTED", false));
    }
}
