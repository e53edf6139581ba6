/*
 * Reads per-guide data and tracks when each guide was last opened. Database lookups use the
 * DaoSession of the guide's own database, found through the guide and a Context. Open dates are
 * stored as epoch milliseconds in one private SharedPreferences file, keyed by product identifier.
 * Every setGuideLastOpenDate overload funnels into the (SharedPreferences, String, DateTime) form,
 * which writes the value and then posts GuideOpenDateUpdatedEvent. The getLastOpenDate methods
 * read that store and write it on first use.
 */
package com.sydato.persistence.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.persistence.home.HomeGuide;
import com.sydato.util.eventbus.Event;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.joda.time.DateTime;

public class GuideUtil {

    /**
     * Name of the SharedPreferences file for open dates; each key is a product identifier and each
     * value is epoch milliseconds.
     */
    private static String OPEN_DATE_SHARED_PREFS = "guide_open_dates";

    public static class GuideOrderUpdatedEvent extends Event {}
    public static class GuideOpenDateUpdatedEvent extends Event {}

    /**
     * Filters only on an exact purpose match and sets no ordering, so the list comes back in
     * whatever order the database returns rows.
     */
    public static List<GuideMenuItem> getMenuItemsWithPurpose(Context context, Guide guide, String purpose) {
        DaoSession session = guide.getDatabase(context).getSession();
        QueryBuilder<GuideMenuItem> queryBuilder = session.getGuideMenuItemDao().queryBuilder();
        queryBuilder.where(GuideMenuItemDao.Properties.Purpose.eq(purpose));

        return queryBuilder.list();
    }

    /**
     * Returns null when no item matches; otherwise the name of the first item in query order.
     */
    public static String getFirstMenuItemNameWithPurpose(Context context, Guide guide, String purpose) {
        List<GuideMenuItem> items = GuideUtil.getMenuItemsWithPurpose(context, guide, purpose);
        if (items.isEmpty() || items.get(0) == null) {
            return null;
        } else {
            return items.get(0).getName();
        }
    }

    /**
     * Returns null without touching the database when context is null, and also when no event has
     * that id.
     */
    public static GuideEvent getSession(Context context, Guide guide, long sessionId) {
        GuideEvent event = null;
        if (context != null) {
            DaoSession session = guide.getDatabase(context).getSession();
            QueryBuilder<GuideEvent> queryBuilder = session.getGuideEventDao().queryBuilder();
            queryBuilder.where(GuideEventDao.Properties.Id.eq(sessionId));

            event = queryBuilder.unique();
        }
        return event;
    }

    /**
     * True only when at least one menu item has the purpose "Attendees".
     */
    public static boolean isAttendeeMenuEnabled(Context context, Guide guide) {
        return (getMenuItemsWithPurpose(context, guide, "Attendees") != null && getMenuItemsWithPurpose(context, guide, "Attendees").size() > 0);
    }

    public static void setGuideLastOpenDate(Context context, Guide guide, DateTime date) {
        SharedPreferences prefs = getOpenDateSharedPreferences(context);
        setGuideLastOpenDate(prefs, guide, date);
    }

    public static void setGuideLastOpenDate(Context context, HomeGuide guide, DateTime date) {
        SharedPreferences prefs = getOpenDateSharedPreferences(context);
        setGuideLastOpenDate(prefs, guide, date);
    }

    public static void setGuideLastOpenDate(Context context, String productId, DateTime date) {
        SharedPreferences prefs = getOpenDateSharedPreferences(context);
        setGuideLastOpenDate(prefs, productId, date);
    }

    public static void setGuideLastOpenDate(SharedPreferences prefs, Guide guide, DateTime date) {
        setGuideLastOpenDate(prefs, guide.getProductIdentifier(), date);
    }

    public static void setGuideLastOpenDate(SharedPreferences prefs, HomeGuide guide, DateTime date) {
        setGuideLastOpenDate(prefs, guide.getProductIdentifier(), date);
    }

    /**
     * The editor's apply updates the in-memory preferences before the event is posted, so
     * listeners that re-read the store see the new date.
     */
    public static void setGuideLastOpenDate(SharedPreferences prefs, String guideId, DateTime date) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(guideId, date.getMillis());
        edit.apply();
        new GuideOpenDateUpdatedEvent().post();
    }

    public static void refreshGuideLastOpenDate(Context context, Guide guide) {
        setGuideLastOpenDate(context, guide, DateTime.now());
    }

    public static SharedPreferences getOpenDateSharedPreferences(Context context) {
        return context.getSharedPreferences(OPEN_DATE_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Missing entries read as -1. The first call for a guide stores the current time and returns
     * it, so later calls return that same moment instead of a fresh now.
     */
    public static DateTime getLastOpenDate(Context context, Guide guide) {
        DateTime lastOpenDate;

        long millis = getOpenDateSharedPreferences(context).getLong(guide.getProductIdentifier(), -1);
        if (millis == -1) {
            lastOpenDate = DateTime.now();
            setGuideLastOpenDate(context, guide, lastOpenDate);
        }
        else {
            lastOpenDate = new DateTime(millis);
        }

        return lastOpenDate;
    }

    /**
     * Returns the first guide given by the set's home iterator, or null for an empty set.
     */
    public static HomeGuide getLastOpenedGuide(String space) {
        GuideSet guideSet = GuideSet.forSpace(space);

        if (guideSet.size() > 0) {
            return guideSet.getHomeIterator().next();
        }

        return null;
    }

    /**
     * Same lookup as the Guide overload, keyed by the HomeGuide's product identifier.
     */
    public static DateTime getLastOpenDate(Context context, HomeGuide guide) {
        DateTime lastOpenDate;

        long millis = getOpenDateSharedPreferences(context).getLong(guide.getProductIdentifier(), -1);
        if (millis == -1) {
            lastOpenDate = DateTime.now();
            setGuideLastOpenDate(context, guide, lastOpenDate);
        }
        else {
            lastOpenDate = new DateTime(millis);
        }

        return lastOpenDate;
    }

    /**
     * Takes the first path segment as an integer id; for a path "/42/info" this gives 42. A URL
     * with no path segments, a non-numeric first segment or any other exception gives null, and
     * the exception's stack trace is printed.
     */
    public static Integer getGuideIdFromGbUrl(String url) {
        Integer guideId = null;
        try {
            List<String> segments = Uri.parse(url).getPathSegments();
            if (segments.size() > 0) {
                guideId = Integer.valueOf(segments.get(0));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return guideId;
    }

}
