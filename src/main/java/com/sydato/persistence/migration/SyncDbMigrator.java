/*
 * Moves data from legacy task and alert tables into the to-do and schedule tables, then pushes the
 * result up through the sync helpers. Every DAO comes from one greenDAO session built over the
 * given database. Each legacy table is read and converted row by row with insertOrReplace, and it
 * is dropped only after its whole loop finishes without an exception. An exception is printed and
 * leaves that legacy table in place, so a later call reads it again; the sync step runs whether or
 * not either migration succeeded.
 */
package com.sydato.persistence.migration;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.persistence.Alert;
import com.sydato.persistence.AlertDao;
import com.sydato.persistence.BaseSessionState;
import com.sydato.persistence.DaoMaster;
import com.sydato.persistence.DaoSession;
import com.sydato.persistence.MyScheduleItem;
import com.sydato.persistence.MyScheduleItemDao;
import com.sydato.persistence.ScheduleReminderUtil;
import com.sydato.persistence.ScheduleSyncUtil;
import com.sydato.persistence.Task;
import com.sydato.persistence.TaskDao;
import com.sydato.persistence.TodoItemContentDao;
import com.sydato.persistence.TodoItemDao;
import com.sydato.persistence.TodoItemRankDao;
import com.sydato.persistence.TodoListDao;
import com.sydato.persistence.TodoListDetailsDao;
import com.sydato.persistence.TodoUtil;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.sync.syncables.TimestampProvider;

import java.util.Iterator;

import org.greenrobot.greendao.database.Database;

public class SyncDbMigrator {

    private final DaoSession daoSession;
    private final Context context;
    private final BaseSessionState sessionState;
    private final Database database;
    private final GuideSetProvider guideSetProvider;
    private final TimestampProvider timestampProvider;
    private final GUIDGenerator guidGenerator;
    private final GuideEventProvider guideEventProvider;
    private final Class<? extends BroadcastReceiver> eventAlarmReceiver;

    public SyncDbMigrator(
        Context context,
        BaseSessionState sessionState,
        Database database,
        GuideSetProvider guideSetProvider,
        TimestampProvider timestampProvider,
        GUIDGenerator guidGenerator,
        GuideEventProvider guideEventProvider,
        Class<? extends BroadcastReceiver> eventAlarmReceiver
    ) {
        this.context = context;
        this.sessionState = sessionState;
        this.database = database;

        DaoMaster master = new DaoMaster(database);
        // One session serves both migrations, so all DAOs read and write the database passed in.
        daoSession = master.newSession();

        this.guideSetProvider = guideSetProvider;
        this.timestampProvider = timestampProvider;
        this.guidGenerator = guidGenerator;
        this.guideEventProvider = guideEventProvider;
        this.eventAlarmReceiver = eventAlarmReceiver;
    }

    public void migrateToSyncDb() {
        // Tasks are migrated before alerts and syncing comes last; a missing table just skips its
        // step, so calling this on an already migrated database only syncs.
        if (Utils.tableExists(database, "tasks")) {
            migrateTaskTable();
        }

        if (Utils.tableExists(database, "myalerts")) {
            migrateAlertTable();
        }

        sync();
    }

    private void migrateTaskTable() {

        TaskDao taskDao = daoSession.getTaskDao();
        TodoListDao todoListDao = daoSession.getTodoListDao();
        TodoListDetailsDao todoListDetailsDao = daoSession.getTodoListDetailsDao();
        TodoItemDao todoItemDao = daoSession.getTodoItemDao();
        TodoItemContentDao todoItemContentDao = daoSession.getTodoItemContentDao();
        TodoItemRankDao todoItemRankDao = daoSession.getTodoItemRankDao();

        try {
            // Gives each migrated list its position in load order: the first task gets 0, the
            // second 1, and so on.
            int detailOrder = 0;
            for (Task task : taskDao.loadAll()) {
                GuideProvider guideProvider = new GuideGuideProvider(guideSetProvider.get(task.getProductIdentifier()));

                TaskMigration migration = new TaskMigration(task, guideProvider, timestampProvider, guidGenerator, detailOrder++, 1);
                todoListDao.insertOrReplace(migration.toTodoList());
                todoListDetailsDao.insertOrReplace(migration.toTodoListDetails());
                todoItemDao.insertOrReplace(migration.toTodoItem());
                todoItemContentDao.insertOrReplace(migration.toTodoItemContent());
                todoItemRankDao.insertOrReplace(migration.toTodoItemRank());
            }

            // Reached only when every task was converted and inserted; the true flag makes
            // greenDAO drop the table only if it exists.
            TaskDao.dropTable(database, true);

        } catch(Exception e) {
            // A failure mid-loop keeps both the rows already written and the legacy table, so a
            // rerun converts all tasks again and insertOrReplace overwrites rows whose keys match.
            e.printStackTrace();
        }
    }

    private void migrateAlertTable() {
        AlertDao alertDao = daoSession.getAlertDao();
        MyScheduleItemDao myScheduleItemDao = daoSession.getMyScheduleItemDao();

        try {

            Iterator<Alert> alertIterator = alertDao.loadAll().iterator();
            Alert alert;
            // Carried across iterations so consecutive alerts for the same product share one
            // provider.
            GuideProvider guideProvider = null;
            String lastGuideId = null;

            while (alertIterator.hasNext()) {
                alert = alertIterator.next();
                // Reuses the provider while consecutive alerts share a product id; lastGuideId
                // names the provider's guide only when that guide exists.
                if (!alert.getProductIdentifier().equals(lastGuideId)) {
                    guideProvider = new GuideGuideProvider(guideSetProvider.get(alert.getProductIdentifier()));
                    if (!guideProvider.exists()) {
                        lastGuideId = null;
                        continue;
                    } else {
                        lastGuideId = alert.getProductIdentifier();
                    }
                }

                // The event id is stored as a string; a non-numeric value throws
                // NumberFormatException, which ends the loop through the outer catch and keeps the
                // alerts table.
                GuideEvent guideEvent = guideEventProvider.getGuideEvent(guideProvider, Long.valueOf(alert.getEventIdString()));

                // Alerts whose event no longer exists, or whose lookup hit a corrupt database, are
                // skipped without a schedule item.
                if (guideEvent == null) {
                    continue;
                }

                MyScheduleItemCreator myScheduleItemCreator = new MyScheduleItemCreator(alert.getAlertTime(),
                  guideEvent, guideProvider, timestampProvider, ScheduleUtil.SYNC_STATUS_PENDING);

                MyScheduleItem myScheduleItem = myScheduleItemCreator.toMyScheduleItem();

                myScheduleItemDao.insertOrReplace(myScheduleItem);

                // Only reminders still ahead in the guide's time zone, given the item's prior
                // offset, get a new alarm; past ones are migrated without one.
                if (ScheduleReminderUtil.isReminderInFuture(guideEvent, guideProvider.getDateTimeZone(),
                  myScheduleItem.getPrior())) {
                    ScheduleReminderUtil.createEventAlertAlarm(context, eventAlarmReceiver, alert,
                       guideProvider.getDateTimeZone().toTimeZone(), guideProvider.getGuideId(), false);
                }
            }

            AlertDao.dropTable(database, true);

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the to-do sync first and then the schedule sync, which also needs the alarm receiver.
     */
    private void sync() {
        TodoUtil.syncUp(context, sessionState);
        ScheduleSyncUtil.syncUp(context, sessionState, eventAlarmReceiver);
    }
}
