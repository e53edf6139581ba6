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
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideParamsTest {

    private final Application app = TestGuides.start();

    @Test
    public void aGuideOnTheDeviceOpensByIdFromIntentExtras() {
        TestGuides.install(app, "expo", 42);
        TestGuides.install(app, "fair", 7);
        new GuideToSpaceRelationWrapper(app).update(new GuideToSpaceRelation("expo", "acme"));

        Intent intent = new Intent();
        new GuideParams("acme", 42L).setAsExtras(intent);
        assertTrue(GuideParams.containsGuide(intent.getExtras()));
        GuideParams params = new GuideParams(intent.getExtras());
        assertEquals("acme", params.getSpaceUid());
        assertEquals("expo", params.getGuide().getProductIdentifier());

        // Without a space any installed guide opens; within one, only the space's guides
        assertEquals("fair", new GuideParams(new GuideParams(7).toBundle()).getGuide().getProductIdentifier());
        assertNull(new GuideParams("acme", 7).getGuide());
        assertNull(new GuideParams(null, 99).getGuide());
        assertFalse(GuideParams.containsGuide(new Bundle()));
    }
}
