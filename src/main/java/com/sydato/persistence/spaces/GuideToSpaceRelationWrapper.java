/*
 * Reads and writes the rows that link a guide, by product identifier, to the uids of the spaces it
 * belongs to, and posts an update event for each space whose link changes. removeGuide and update
 * both write through the DAO before posting events, so listeners see the stored state.
 */
package com.sydato.persistence.spaces;

import android.content.Context;

import com.sydato.persistence.GuideToSpaceRelation;
import com.sydato.persistence.GuideToSpaceRelationDao;
import com.sydato.persistence.GuidebookDatabase;
import com.sydato.util.eventbus.Event;

import java.util.ArrayList;
import java.util.List;

public class GuideToSpaceRelationWrapper {

    private GuideToSpaceRelationDao dao;

    public GuideToSpaceRelationWrapper(GuideToSpaceRelationDao dao) {
        this.dao = dao;
    }

    public GuideToSpaceRelationWrapper(Context context) {
        dao = new GuidebookDatabase(context).newAppSession().getGuideToSpaceRelationDao();
    }

    public GuideToSpaceRelation getOrCreateRelation(String productIdentifier) {
        // Returns an unsaved relation when none is stored; nothing is written until update is
        // called.
        GuideToSpaceRelation relation = getRelation(productIdentifier);
        if (relation == null) {
            relation = new GuideToSpaceRelation();
            relation.setProductIdentifier(productIdentifier);
        }
        return relation;
    }

    public GuideToSpaceRelation getRelation(String productIdentifier) {
        return dao.queryBuilder().where(GuideToSpaceRelationDao.Properties.ProductIdentifier.eq(productIdentifier)).unique();
    }

    public List<GuideToSpaceRelation> getRelationsForSpace(String spaceUid) {
        // Matches by substring of the stored space-uid text, so any row whose stored value
        // contains the uid as text is returned.
        return dao.queryBuilder().where(GuideToSpaceRelationDao.Properties.SpaceUids.like("%" + spaceUid + "%")).list();
    }

    public void removeGuide(String productIdentifier) {
        GuideToSpaceRelation relation = getRelation(productIdentifier);
        if (relation == null) {
            return;
        }
        dao.delete(relation);
        for (String spaceUid : relation.getSpaces()) {
            new GuideToSpaceRelationUpdatedEvent(spaceUid).post();
        }
    }

    public void update(GuideToSpaceRelation relation) {
        // Read before the insert so it reflects the stored spaces, not the new ones.
        List<String> current = getOrCreateRelation(relation.getProductIdentifier()).getSpaces();
        List<String> updated = relation.getSpaces();
        dao.insertOrReplace(relation);
        // Holds the symmetric difference: with stored [a, b] and new [b, c], the first loop adds a
        // and the second adds c, so events go to a and then c.
        List<String> possiblyUpdated = new ArrayList<>();
        for (String spaceUid : current) {
            if (!updated.contains(spaceUid)) {
                possiblyUpdated.add(spaceUid);
            }
        }
        for (String spaceUid : updated) {
            if (!current.contains(spaceUid)) {
                possiblyUpdated.add(spaceUid);
            }
        }
        for (String spaceUid : possiblyUpdated) {
            new GuideToSpaceRelationUpdatedEvent(spaceUid).post();
        }
    }

    public class GuideToSpaceRelationUpdatedEvent extends Event {

        public final String spaceUid;

        public GuideToSpaceRelationUpdatedEvent(String spaceUid) {
            this.spaceUid = spaceUid;
        }

    }
}
