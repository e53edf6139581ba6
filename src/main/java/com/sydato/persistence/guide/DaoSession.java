/*
 * Builds and holds one DAO per guide table over a single guide.db connection. The constructor
 * first creates every DAO from the config that the statically imported config helper derives from
 * the master's map and the requested identity scope. It then registers each DAO under its entity
 * class, so the generic AbstractDaoSession calls that take an entity or entity class reach it.
 * Each DAO keeps a reference to this session, which is how GuideEventLocation later resolves its
 * location through getGuideLocationDao.
 */
package com.sydato.persistence.guide;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import static com.sydato.persistence.DaoSession.config;

/**
 * Session of one guide's guide.db: the guide, events, points of interest, menu items, tours,
 * locations, map regions and tracks.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One final DAO per table, all set in the constructor. The getters below only hand them out,
     * so every caller of a session shares these instances and the identity scope they were built
     * with.
     */
    private final GuideEventDao guideEventDao;
    private final GuideMenuItemDao guideMenuItemDao;
    private final GuideTourDao guideTourDao;
    private final GuideTourStopDao guideTourStopDao;
    private final GuideTourStopImageDao guideTourStopImageDao;
    private final GuideTourStopPointDao guideTourStopPointDao;
    private final GuideTourMediaTrackDao guideTourMediaTrackDao;
    private final GuideLocationDao guideLocationDao;
    private final GuideRegionDao guideRegionDao;
    private final GuideEventLocationDao guideEventLocationDao;
    private final GuideLocationMetadataDao guideLocationMetadataDao;
    private final GuideTrackDao guideTrackDao;
    private final GuideEventTrackDao guideEventTrackDao;
    private final GuideDao guideDao;
    private final GuidePoiDao guidePoiDao;

    /**
     * type chooses the identity scope for every DAO in this session. daoConfigMap is the master's
     * map, filled by DaoMaster's registerDaoClass calls.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Binds the session to the guide database before any DAO is made; each DAO below receives
        // this session as its owner.
        super(db);

        // Each DAO receives this session while it is still being built. Entities read later, such
        // as GuideEventLocation, call back into it for related DAOs, and by then every field is
        // set.
        guideEventDao = new GuideEventDao(config(daoConfigMap, GuideEventDao.class, type), this);
        guideMenuItemDao = new GuideMenuItemDao(config(daoConfigMap, GuideMenuItemDao.class, type), this);
        guideTourDao = new GuideTourDao(config(daoConfigMap, GuideTourDao.class, type), this);
        guideTourStopDao = new GuideTourStopDao(config(daoConfigMap, GuideTourStopDao.class, type), this);
        guideTourStopImageDao = new GuideTourStopImageDao(config(daoConfigMap, GuideTourStopImageDao.class, type), this);
        guideTourStopPointDao = new GuideTourStopPointDao(config(daoConfigMap, GuideTourStopPointDao.class, type), this);
        guideTourMediaTrackDao = new GuideTourMediaTrackDao(config(daoConfigMap, GuideTourMediaTrackDao.class, type), this);
        guideLocationDao = new GuideLocationDao(config(daoConfigMap, GuideLocationDao.class, type), this);
        guideRegionDao = new GuideRegionDao(config(daoConfigMap, GuideRegionDao.class, type), this);
        guideEventLocationDao = new GuideEventLocationDao(config(daoConfigMap, GuideEventLocationDao.class, type), this);
        guideLocationMetadataDao = new GuideLocationMetadataDao(config(daoConfigMap, GuideLocationMetadataDao.class, type), this);
        guideTrackDao = new GuideTrackDao(config(daoConfigMap, GuideTrackDao.class, type), this);
        guideEventTrackDao = new GuideEventTrackDao(config(daoConfigMap, GuideEventTrackDao.class, type), this);
        guideDao = new GuideDao(config(daoConfigMap, GuideDao.class, type), this);
        guidePoiDao = new GuidePoiDao(config(daoConfigMap, GuidePoiDao.class, type), this);

        // Maps each entity class to its DAO, which is what AbstractDaoSession.getDao(Class) and
        // the generic load, insert and update methods look up. Creating a DAO without registering
        // it here leaves those lookups without an entry for its entity.
        registerDao(GuideEvent.class, guideEventDao);
        registerDao(GuideMenuItem.class, guideMenuItemDao);
        registerDao(GuideTour.class, guideTourDao);
        registerDao(GuideTourStop.class, guideTourStopDao);
        registerDao(GuideTourStopImage.class, guideTourStopImageDao);
        registerDao(GuideTourStopPoint.class, guideTourStopPointDao);
        registerDao(GuideTourMediaTrack.class, guideTourMediaTrackDao);
        registerDao(GuideLocation.class, guideLocationDao);
        registerDao(GuideRegion.class, guideRegionDao);
        registerDao(GuideEventLocation.class, guideEventLocationDao);
        registerDao(GuideLocationMetadata.class, guideLocationMetadataDao);
        registerDao(GuideTrack.class, guideTrackDao);
        registerDao(GuideEventTrack.class, guideEventTrackDao);
        registerDao(Guide.class, guideDao);
        registerDao(GuidePoi.class, guidePoiDao);
    }

    public GuideEventDao getGuideEventDao() {
        return guideEventDao;
    }

    public GuideMenuItemDao getGuideMenuItemDao() {
        return guideMenuItemDao;
    }

    public GuideTourDao getGuideTourDao() {
        return guideTourDao;
    }

    public GuideTourStopDao getGuideTourStopDao() {
        return guideTourStopDao;
    }

    public GuideTourStopImageDao getGuideTourStopImageDao() {
        return guideTourStopImageDao;
    }

    public GuideTourStopPointDao getGuideTourStopPointDao() {
        return guideTourStopPointDao;
    }

    public GuideTourMediaTrackDao getGuideTourMediaTrackDao() {
        return guideTourMediaTrackDao;
    }

    /**
     * GuideEventLocation.getLocation goes through this getter to load the location row its
     * locationId points to.
     */
    public GuideLocationDao getGuideLocationDao() {
        return guideLocationDao;
    }

    public GuideRegionDao getGuideRegionDao() {
        return guideRegionDao;
    }

    public GuideEventLocationDao getGuideEventLocationDao() {
        return guideEventLocationDao;
    }

    public GuideLocationMetadataDao getGuideLocationMetadataDao() {
        return guideLocationMetadataDao;
    }

    public GuideTrackDao getGuideTrackDao() {
        return guideTrackDao;
    }

    public GuideEventTrackDao getGuideEventTrackDao() {
        return guideEventTrackDao;
    }

    public GuideDao getGuideDao() {
        return guideDao;
    }

    public GuidePoiDao getGuidePoiDao() {
        return guidePoiDao;
    }
}
