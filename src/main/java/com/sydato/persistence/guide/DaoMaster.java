/*
 * Opens the guide-side greenDAO schema. The constructor registers a DaoConfig for each of the
 * fifteen guide DAO classes, and newSession turns that config map into a DaoSession that holds one
 * instance of each DAO.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of a guide's guide.db. The guide's tables come with the downloaded guide, so none is
 * created here.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration reads the DAO class's TABLENAME and Properties into a config in
        // daoConfigMap. DaoSession builds its DAOs from these entries, so a DAO added to the
        // session must also be registered here.
        registerDaoClass(GuideEventDao.class);
        registerDaoClass(GuideMenuItemDao.class);
        registerDaoClass(GuideTourDao.class);
        registerDaoClass(GuideTourStopDao.class);
        registerDaoClass(GuideTourStopImageDao.class);
        registerDaoClass(GuideTourStopPointDao.class);
        registerDaoClass(GuideTourMediaTrackDao.class);
        registerDaoClass(GuideLocationDao.class);
        registerDaoClass(GuideRegionDao.class);
        registerDaoClass(GuideEventLocationDao.class);
        registerDaoClass(GuideEventTrackDao.class);
        registerDaoClass(GuideLocationMetadataDao.class);
        registerDaoClass(GuideTrackDao.class);
        registerDaoClass(GuideDao.class);
        registerDaoClass(GuidePoiDao.class);
    }

    /**
     * Uses the Session identity scope, so loading the same key twice in one session yields the
     * same cached object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
