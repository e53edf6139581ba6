package com.sydato.persistence.spaces;

import android.content.Context;

import com.sydato.models.Subspace;
import com.sydato.persistence.GuideToSpaceRelation;
import com.sydato.persistence.Space;
import com.sydato.persistence.home.HomeGuide;

import java.util.List;

/**
 * Chooses which space to show for a guide or product, preferring the current space and falling
 * back through installed and first-listed spaces.
 */
public class SpaceResolver {

    private final SpacesManager manager;

    public SpaceResolver(SpacesManager manager) {
        this.manager = manager;
    }

    /**
     * Resolves the optimal space that is likely to suit the user
     * @param guide A guide that may be contained within the space
     * @return An optimal Subspace that may suit the user.
     * This will be either the currently set space, an installed space of the guide
     * or the first space of the guide
     */
    public Subspace resolveOptimalSpace(HomeGuide guide) {
        return resolveOptimalSpace(guide, null);
    }

    /**
     * Order: explicit starting uid, current space, any installed space, first listed space; a
     * guide without spaces yields the current space.
     */
    public Subspace resolveOptimalSpace(HomeGuide guide, String startingSpaceUid) {
        List<Subspace> spaces = guide.getSpaces();
        Subspace defaultSpace = manager.getCurrentSpace().toSubspace();
        if (spaces == null || spaces.isEmpty()) {
            return defaultSpace;
        }

        if (startingSpaceUid != null) {
            for (Subspace subspace : guide.getSpaces()) {
                if (subspace.getUid().equals(startingSpaceUid)) {
                    return subspace;
                }
            }
        }

        String currentUid = defaultSpace.getUid();

        // Try for the currently set space
        for (Subspace foundSpace : guide.getSpaces()) {
            if (foundSpace.getUid().equals(currentUid)) {
                return foundSpace;
            }
        }

        // Try for any installed space
        for (Subspace foundSpace : spaces) {
            if (manager.spaceExists(foundSpace.getUid())) {
                return foundSpace;
            }
        }

        // Fallback to the first available space uid in the guide
        if (spaces.size() > 0) {
            return spaces.get(0);
        }

        return defaultSpace;
    }

    /**
     * Resolves the optimal space that is likely to suit the user
     * @param context Context required
     * @param productIdentifier The product identifier for the guide
     * @return An optimal space that may suit the user.
     * This will be either the currently set space, the first space for the guide
     * or null, if the space could not be resolved
     */
    public Space resolveOptimalSpace(Context context, String productIdentifier) {
        GuideToSpaceRelationWrapper wrapper = new GuideToSpaceRelationWrapper(context);
        GuideToSpaceRelation relation = wrapper.getRelation(productIdentifier);
        // Null when the product has no stored relation; unlike the guide overload this never falls
        // back to the current space.
        if (relation == null) {
            return null;
        }

        // If the current space is contained within the set, we should pick it first

        if (relation.getSpaces().contains(SpacesManager.get().getCurrentSpace().getUid())) {
            return SpacesManager.get().getCurrentSpace();
        }

        // If there are any spaces in the set, we'll just take the first
        if (relation.getSpaces().size() > 0) {
            // May return null if the first listed uid is not a known space.
            return SpacesManager.get()
                    .getSpace(relation.getSpaces().get(0));
        }

        return null;
    }

}
