/*
 * Checks how spaces are stored and chosen: SpacesManager saving a space together with the images
 * staged for it, GuideToSpaceRelationWrapper keeping which spaces hold each guide product and
 * posting an event for each space that changes, and SpaceResolver picking the space a guide opens
 * in. Stored spaces are read back through DaoSpaceDbPersister and the current space is set through
 * SharedPrefsCurrentSpacePersister, and SpacesManager is expected to see both. The install helper
 * stages an image file before calling update, so that update has an image to attach.
 */
package com.sydato.persistence.spaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sydato.models.Image;
import com.sydato.models.Subspace;
import com.sydato.persistence.GuideToSpaceRelation;
import com.sydato.persistence.Space;
import com.sydato.persistence.TestGuides;
import com.sydato.persistence.home.HomeGuide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpacesTest {

    private final Application app = TestGuides.start();
    private final SpacesManager manager = SpacesManager.get();

    private Space install(String uid, String lastUpdated) throws Exception {
        Space space = new Space(null, uid, lastUpdated);
        FileUtils.writeStringToFile(manager.getUpdateFileForImage(space, new Image(80, 120, "http://img/icon")), "png", "UTF-8");
        manager.update(space);
        return space;
    }

    @Test
    public void anUpdatedSpaceIsStoredOnceWithItsStagedImages() throws Exception {
        // Updating the same uid twice is expected to keep one stored row carrying the later
        // lastUpdated.
        install("acme", "2030-01-01T00:00:00Z");
        install("acme", "2030-02-01T00:00:00Z");

        assertEquals(1, new DaoSpaceDbPersister(app).getSpaces().size());
        Space space = manager.getSpace("acme");
        assertEquals("2030-02-01T00:00:00Z", space.getLastUpdated());
        Image icon = space.getIconImage().get(0);
        assertEquals(80, icon.getWidth());
        assertEquals(120, icon.getHeight());
        assertTrue(icon.getUrl().startsWith("file://") && new File(icon.getUrl().substring(7)).isFile());

        // The build's default space until one is set; it need not be installed
        assertEquals("guidebook", manager.getCurrentSpace().getUid());
        // Once stored as current, the current space is expected to come back with its icon image.
        new SharedPrefsCurrentSpacePersister(app).setCurrentSpace(space);
        assertEquals(1, manager.getCurrentSpace().getIconImage().size());

        // Staging a second image creates its folder; clearUpdateData is expected to remove that
        // folder.
        File staged = manager.getUpdateFileForImage(space, new Image(10, 10, "http://img/small"));
        manager.clearUpdateData(space);
        assertFalse(staged.getParentFile().exists());
        assertNull(manager.getSpace("other"));
    }

    /**
     * Records the space uid of every relation event, in posting order.
     */
    public static class Events {
        final List<String> spaces = new ArrayList<>();

        public void onEvent(GuideToSpaceRelationWrapper.GuideToSpaceRelationUpdatedEvent event) {
            spaces.add(event.spaceUid);
        }
    }

    @Test
    public void relationChangesNotifyTheSpacesThatGainedOrLostTheGuide() {
        GuideToSpaceRelationWrapper relations = new GuideToSpaceRelationWrapper(app);
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // A new relation with spaces a and b posts one event for each: a, then b.
            relations.update(new GuideToSpaceRelation("expo", "a,b"));
            GuideToSpaceRelation relation = relations.getOrCreateRelation("expo");
            // Going from a,b to b,c posts for a, which lost the guide, and c, which gained it; b
            // is unchanged and gets no event.
            relation.setSpaceUids("b,c");
            relations.update(relation);
            assertEquals(Arrays.asList("a", "b", "a", "c"), events.spaces);
            assertEquals(Arrays.asList("b", "c"), relations.getRelation("expo").getSpaces());

            // Removing the guide posts for each space it was in, b then c.
            relations.removeGuide("expo");
            assertEquals(Arrays.asList("a", "b", "a", "c", "b", "c"), events.spaces);
            assertNull(relations.getRelation("expo"));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void aGuideOpensInTheAskedThenCurrentThenAnInstalledThenItsFirstSpace() throws Exception {
        SpaceResolver resolver = new SpaceResolver(manager);
        HomeGuide guide = new HomeGuide(1, "expo", "Expo", null,
                Arrays.asList(new Subspace("x"), new Subspace("y"), new Subspace("guidebook")));

        // An asked space that the guide lists is used as is.
        assertEquals("y", resolver.resolveOptimalSpace(guide, "y").getUid());
        // z is not among the guide's spaces, so it is passed over; the current space, still the
        // default one, is listed by the guide and is chosen.
        assertEquals("guidebook", resolver.resolveOptimalSpace(guide, "z").getUid());
        new SharedPrefsCurrentSpacePersister(app).setCurrentSpace(install("acme", null));
        // The current space acme is not listed by the guide and none of its spaces is installed,
        // so its first space x is chosen.
        assertEquals("x", resolver.resolveOptimalSpace(guide).getUid());
        install("y", null);
        // Installing y makes it the guide's only installed space, so it wins over the first one.
        assertEquals("y", resolver.resolveOptimalSpace(guide).getUid());
        HomeGuide spaceless = new HomeGuide(2, "fair", "Fair", null, Collections.<Subspace>emptyList());
        // A guide with no spaces falls back to the current space.
        assertEquals("acme", resolver.resolveOptimalSpace(spaceless).getUid());

        // By product: the current space if the guide is in it, else the guide's first space
        GuideToSpaceRelationWrapper relations = new GuideToSpaceRelationWrapper(app);
        relations.update(new GuideToSpaceRelation("expo", "y,acme"));
        relations.update(new GuideToSpaceRelation("fair", "y"));
        // expo's relation includes the current space acme, so acme is chosen; fair's does not, so
        // its first space y is; a product with no relation gives null.
        assertEquals("acme", resolver.resolveOptimalSpace(app, "expo").getUid());
        assertEquals("y", resolver.resolveOptimalSpace(app, "fair").getUid());
        assertNull(resolver.resolveOptimalSpace(app, "other"));
    }
}
