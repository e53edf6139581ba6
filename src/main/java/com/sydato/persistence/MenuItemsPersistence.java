/*
 * Looks up a guide's Schedule and My Schedule menu items in that guide's downloaded database, and
 * remembers which menu item is current in shared preferences. Every lookup goes through getFirst,
 * which returns null when the guide is not downloaded or no row matches. getCurrentItem builds on
 * the other lookups: it tries the stored id, then falls back to Schedule, then to My Schedule.
 */
package com.sydato.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.guide.GuideMenuItemDao;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.guideset.guide.Guide;

import java.util.List;

/**
 * A guide's Schedule and My Schedule menu items, and which of its menu items the user opened
 * last.
 */
public class MenuItemsPersistence {

    private final Context context;
    private final int guideId;
    /**
     * All guides share one "menu_items" file, and each key carries the guide id, so each guide
     * keeps its own choice.
     */
    private final SharedPreferences preferences;

    /**
     * Package-private, so instances come from Persistence.MENU_ITEMS_PERSISTENCE, one per guide
     * id.
     */
    MenuItemsPersistence(Context context, int guideId) {
        this.context = context;
        this.guideId = guideId;
        this.preferences = context.getSharedPreferences("menu_items", Context.MODE_PRIVATE);
    }

    public GuideMenuItem getScheduleMenuItem() {
        return getFirst(GuideMenuItemDao.Properties.Purpose.eq("Schedule"));
    }

    public GuideMenuItem getMyScheduleMenuItem() {
        return getFirst(GuideMenuItemDao.Properties.Purpose.eq("MySchedule"));
    }

    /** The item set last, or else the Schedule item, or else the My Schedule item. */
    public GuideMenuItem getCurrentItem() {
        // With nothing stored, the query looks for id -1. When the stored id finds no row, the
        // Schedule item is tried next.
        GuideMenuItem item = getFirst(GuideMenuItemDao.Properties.Id.eq(preferences.getLong("current_" + guideId, -1)));
        if (item == null) {
            item = getScheduleMenuItem();
        }
        return item != null ? item : getMyScheduleMenuItem();
    }

    /**
     * id must not be null, because putLong takes a primitive and a null Long throws on unboxing.
     */
    public void setCurrentItem(Long id) {
        preferences.edit().putLong("current_" + guideId, id).apply();
    }

    /**
     * Returns the first row matching condition, using limit 1 and no ordering. When several rows
     * match, SQLite picks which one comes back.
     */
    private GuideMenuItem getFirst(org.greenrobot.greendao.query.WhereCondition condition) {
        // The guide is looked up again on each call, so a guide that is no longer downloaded
        // yields null.
        Guide guide = GuideSet.get().getDownloadedWithId(guideId);
        if (guide == null) {
            return null;
        }
        List<GuideMenuItem> items = guide.getDatabase(context).getSession().getGuideMenuItemDao().queryBuilder()
                .where(condition).limit(1).list();
        return items.isEmpty() ? null : items.get(0);
    }
}
