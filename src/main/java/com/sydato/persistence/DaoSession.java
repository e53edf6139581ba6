/*
 * Builds one DAO per app-database table for a single session. For each DAO, the constructor clones
 * its config from the master's map and gives the clone an identity scope of the requested type. It
 * then builds the DAO against this session and registers it under its entity class. The getters
 * hand out those same instances for the session's whole life.
 */
package com.sydato.persistence;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the app database: spaces, guide-space relations, the sync tables and the legacy
 * tables they replace.
 */
public class DaoSession extends AbstractDaoSession {

    private final SpaceDao spaceDao;
    private final GuideToSpaceRelationDao guideToSpaceRelationDao;
    private final TaskDao taskDao;
    private final AlertDao alertDao;
    private final TodoListDao todoListDao;
    private final TodoListDetailsDao todoListDetailsDao;
    private final TodoItemDao todoItemDao;
    private final TodoItemContentDao todoItemContentDao;
    private final TodoItemRankDao todoItemRankDao;
    private final MyScheduleItemDao myScheduleItemDao;
    private final EventConnectionDao eventConnectionDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The session keeps this database for the transactions and queries it runs across DAOs.
        super(db);

        // The master's map needs an entry for each class looked up here; a missing one makes
        // config throw a NullPointerException.
        spaceDao = new SpaceDao(config(daoConfigMap, SpaceDao.class, type), this);
        guideToSpaceRelationDao = new GuideToSpaceRelationDao(config(daoConfigMap, GuideToSpaceRelationDao.class, type), this);
        taskDao = new TaskDao(config(daoConfigMap, TaskDao.class, type), this);
        alertDao = new AlertDao(config(daoConfigMap, AlertDao.class, type), this);
        todoListDao = new TodoListDao(config(daoConfigMap, TodoListDao.class, type), this);
        todoListDetailsDao = new TodoListDetailsDao(config(daoConfigMap, TodoListDetailsDao.class, type), this);
        todoItemDao = new TodoItemDao(config(daoConfigMap, TodoItemDao.class, type), this);
        todoItemContentDao = new TodoItemContentDao(config(daoConfigMap, TodoItemContentDao.class, type), this);
        todoItemRankDao = new TodoItemRankDao(config(daoConfigMap, TodoItemRankDao.class, type), this);
        myScheduleItemDao = new MyScheduleItemDao(config(daoConfigMap, MyScheduleItemDao.class, type), this);
        eventConnectionDao = new EventConnectionDao(config(daoConfigMap, EventConnectionDao.class, type), this);

        // Mapping each entity class to its DAO lets the generic session calls, such as
        // insert(entity) or load(Class, key), find the DAO; an entity class left out here cannot
        // go through them.
        registerDao(Space.class, spaceDao);
        registerDao(GuideToSpaceRelation.class, guideToSpaceRelationDao);
        registerDao(Task.class, taskDao);
        registerDao(Alert.class, alertDao);
        registerDao(TodoList.class, todoListDao);
        registerDao(TodoListDetails.class, todoListDetailsDao);
        registerDao(TodoItem.class, todoItemDao);
        registerDao(TodoItemContent.class, todoItemContentDao);
        registerDao(TodoItemRank.class, todoItemRankDao);
        registerDao(MyScheduleItem.class, myScheduleItemDao);
        registerDao(EventConnection.class, eventConnectionDao);
    }

    /** A session's own copy of the master's config, with an identity scope of the given type. */
    public static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The clone keeps the identity scope set below out of the master's shared config, which
        // every later session clones again.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // Session keeps each loaded entity cached by key, so two loads of one row return the same
        // object; None builds a new object on every read.
        config.initIdentityScope(type);
        return config;
    }

    /**
     * Every getter returns the DAO built in the constructor, so all callers of one session share
     * it and its identity scope.
     */
    public SpaceDao getSpaceDao() {
        return spaceDao;
    }

    public GuideToSpaceRelationDao getGuideToSpaceRelationDao() {
        return guideToSpaceRelationDao;
    }

    public TaskDao getTaskDao() {
        return taskDao;
    }

    public AlertDao getAlertDao() {
        return alertDao;
    }

    public TodoListDao getTodoListDao() {
        return todoListDao;
    }

    public TodoListDetailsDao getTodoListDetailsDao() {
        return todoListDetailsDao;
    }

    public TodoItemDao getTodoItemDao() {
        return todoItemDao;
    }

    public TodoItemContentDao getTodoItemContentDao() {
        return todoItemContentDao;
    }

    public TodoItemRankDao getTodoItemRankDao() {
        return todoItemRankDao;
    }

    public MyScheduleItemDao getMyScheduleItemDao() {
        return myScheduleItemDao;
    }

    public EventConnectionDao getEventConnectionDao() {
        return eventConnectionDao;
    }

}
