/*
 * Looks up a single guide event by id from a per-product guide database, keeping one DAO open and
 * reusing it while successive calls name the same product. Switching product closes the previous
 * database and opens the new one at the provider's database path. A corrupt-database error during
 * the lookup is reported with the guide and event ids, and the method returns null instead of
 * throwing.
 */
package com.sydato.persistence.migration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.sydato.persistence.GuideDatabase;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guide.GuideEventDao;
import com.sydato.util.CrashlyticsUtil;

public class DaoGuideEventProvider implements GuideEventProvider {

    private final Context context;
    private final Class<? extends BroadcastReceiver> eventAlarmReceiver;
    /**
     * Set together with lastProductId; both stay null until the first lookup.
     */
    private GuideEventDao guideEventDao = null;
    private String lastProductId = null;

    public DaoGuideEventProvider(Context context, Class<? extends BroadcastReceiver>eventAlarmReceiver) {
        this.context = context.getApplicationContext();
        this.eventAlarmReceiver = eventAlarmReceiver;
    }

    @Override
    public GuideEvent getGuideEvent(GuideProvider guideProvider, long eventId) {

        // The provider's product identifier must be non-null, since equals is called on it;
        // lastProductId starts null, so the first call always opens a database.
        if (!guideProvider.getProductIdentifier().equals(lastProductId)) {
            // The previous product's database is closed before the next one is opened.
            if (guideEventDao != null) {
                guideEventDao.getDatabase().close();
            }
            GuideDatabase guideDatabase = new GuideDatabase(
              guideProvider.getDatabasePath(),
              context,
              eventAlarmReceiver
            );
            guideEventDao = guideDatabase.getSession().getGuideEventDao();
            lastProductId = guideProvider.getProductIdentifier();
        }

        // Stays null when no row matches the id or when the query fails with a corrupt database.
        GuideEvent guideEvent = null;

        try {
            guideEvent = guideEventDao
                    .queryBuilder()
                    .where(GuideEventDao.Properties.Id.eq(eventId))
                    .unique();

        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
            CrashlyticsUtil.sendDatabaseDebugReportForEvent(
              guideEventDao.getDatabase(),
              e,
              guideProvider.getGuideId(),
              eventId
            );
        }

        return guideEvent;
    }
}
