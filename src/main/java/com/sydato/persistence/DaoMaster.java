/*
 * Registers the app database's DAO classes and creates its tables. newSession hands the shared
 * config map to each new DaoSession, which builds its own DAOs from it. createAllTables runs from
 * GuidebookDatabase's onCreate. It creates every registered table except the legacy tasks and
 * myalerts, plus a hand-written AD_HOC_SCHEDULE_ITEM table that has no registered DAO.
 */
package com.sydato.persistence;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app database (schema version 1). The legacy tables (tasks, myalerts) are only
 * registered: old installs still hold them until the migration drops them.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * GuidebookDatabase uses this as its SQLiteOpenHelper version; SQLiteOpenHelper calls
     * onCreate, and so createAllTables, only for a file that has no version yet.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of the current schema. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, any table that already exists makes its CREATE statement throw,
        // so pass true where the file may already hold them.
        SpaceDao.createTable(db, ifNotExists);
        GuideToSpaceRelationDao.createTable(db, ifNotExists);
        TodoListDao.createTable(db, ifNotExists);
        TodoListDetailsDao.createTable(db, ifNotExists);
        TodoItemDao.createTable(db, ifNotExists);
        TodoItemContentDao.createTable(db, ifNotExists);
        TodoItemRankDao.createTable(db, ifNotExists);
        MyScheduleItemDao.createTable(db, ifNotExists);
        EventConnectionDao.createTable(db, ifNotExists);
        // The user's own schedule items (AdHocScheduleItem), read with plain SQL
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"AD_HOC_SCHEDULE_ITEM\" (\"_id\" INTEGER PRIMARY KEY,"
                + " \"GUIDE_ID\" INTEGER NOT NULL, \"TITLE\" TEXT, \"START_TIME\" INTEGER, \"END_TIME\" INTEGER,"
                + " \"ALL_DAY\" INTEGER NOT NULL, \"REMINDER_MINUTES_BEFORE\" INTEGER, \"LOCATION_NAME\" TEXT, \"LOCATION_ADDRESS\" TEXT);");
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a config to daoConfigMap; DaoSession looks every DAO's config up
        // by class there, so any DAO it builds must be registered here.
        registerDaoClass(SpaceDao.class);
        registerDaoClass(GuideToSpaceRelationDao.class);
        registerDaoClass(TaskDao.class);
        registerDaoClass(AlertDao.class);
        registerDaoClass(TodoListDao.class);
        registerDaoClass(TodoListDetailsDao.class);
        registerDaoClass(TodoItemDao.class);
        registerDaoClass(TodoItemContentDao.class);
        registerDaoClass(TodoItemRankDao.class);
        registerDaoClass(MyScheduleItemDao.class);
        registerDaoClass(EventConnectionDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key for the life of the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
