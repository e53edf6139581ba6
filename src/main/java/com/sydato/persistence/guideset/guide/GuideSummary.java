/*
 * Holds a guide's metadata, filled from one of four sources: a partial copy of another summary, a
 * pull-parsed XML convention or storeItem element, a HomeGuide list entry, or the guide's own
 * SQLite database. The database source reads the single guide row, scans menu items for the
 * schedule link, and reads key/value options into flags. Callers read the public fields directly,
 * and which fields are set depends on the source used. The remaining methods are small helpers for
 * formatting the date range and choosing a cover image.
 */
package com.sydato.persistence.guideset.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.sydato.persistence.GuideBundle;
import com.sydato.persistence.GuideBundleFactory;
import com.sydato.persistence.GuideDatabase;
import com.sydato.persistence.home.HomeGuide;
import com.sydato.util.CrashlyticsUtil;
import com.sydato.util.DateUtil;

import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.joda.time.DateTimeZone;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GuideSummary {
    /**
     * Kept as text; Guide.getGuideId parses it and maps a bad value to -1.
     */
    public String id;
    public String name;
    public Date startDate;
    public Date endDate;
    public String description;
    public String imagePath;
    public String coverPath;
    public String iconPath;
    public String gbUrlSchedule;
    public Location location;
    public String productIdentifier;
    public Integer guideVersion;
    public String shortName;

    public Date updateDate;

    public TimeZone timeZone;
    public DateTimeZone dateTimeZone;

    public String twitterHash;
    /**
     * These defaults of 1 remain whenever the source does not supply the value.
     */
    public Double minAppVersion = 1d;
    public Integer bundleVersion = 1;
    public Boolean sharing;
    public boolean hasTheme = false;
    public String iconRawPath;
    public String ownerId;
    public boolean isPreview;
    public boolean inviteOnly;
    public boolean loginRequired;
    public boolean mysSyncing;
    public boolean allowPush;
    public boolean allowRating;
    public boolean allowNotes;
    public String allowedDomains;
    public boolean shouldLogEvents;

    /**
     * Only the database constructor sets this, and no accessor for it is shown.
     */
    private String url;

    public GuideSummary(GuideSummary summary) {
        // Only nine fields are copied; description, paths, zones and flags keep their defaults.
        // The Location object is shared with the source rather than cloned.
        this.id = summary.id;
        this.name = summary.name;
        this.startDate = summary.startDate;
        this.endDate = summary.endDate;
        this.productIdentifier = summary.productIdentifier;
        this.location = summary.location;
        this.guideVersion = summary.guideVersion;
        this.minAppVersion = summary.minAppVersion;
        this.ownerId = summary.ownerId;
    }

    public GuideSummary(XmlPullParser xpp) throws XmlPullParserException, IOException {
        // Expects the parser positioned within a convention or storeItem element; init consumes
        // events up to its closing tag.
        init(xpp);
    }

    public GuideSummary(HomeGuide homeGuide) {
        // Only the id, product identifier, name and description come from the list entry.
        this.id = Integer.toString(homeGuide.getId());
        this.productIdentifier = homeGuide.getProductIdentifier();
        this.name = homeGuide.getName();
        this.description = homeGuide.getDescriptionHtml();
    }

    public GuideSummary(String id, Context context, Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        Cursor guideCursor = null;
        Cursor menuCursor = null;
        Cursor optionsCursor = null;

        try {
            // An SQLException from any query below is logged by the outer catch, leaving the
            // fields set so far. The finally block closes whichever cursors were opened.
            GuideBundle bundle = GuideBundleFactory.get(id, context);

            // Pull info from db instead of XML file.
            Database db = new GuideDatabase(bundle.getFilePath("guide.db"), context, eventAlarmReceiver).getSession().getDatabase();
            SQLiteDatabase liteDb = ((StandardDatabase) db).getSQLiteDatabase();

            String[] guideFields = new String[] {
                    "id", "theme_id", "productIdentifier", "name", "description", "image", "icon", "url",
                    "rank", "guideVersion", "bundleVersion", "updateDate", "startDate", "endDate", "timezone",
                    "shortName", "owner_id", "isPreview", "inviteOnly", "loginRequired", "iconRaw", "cover"
            };

            // There is no selection, so only the first row of guidebook_guide is read.
            guideCursor = liteDb.query("guidebook_guide", guideFields, null, new String[] {}, null, null, null);
            guideCursor.moveToFirst();

            this.id = guideCursor.getString(guideCursor.getColumnIndex("id"));
            this.productIdentifier = guideCursor.getString(guideCursor.getColumnIndex("productIdentifier"));
            this.name = guideCursor.getString(guideCursor.getColumnIndex("name"));
            this.description = guideCursor.getString(guideCursor.getColumnIndex("description"));
            this.imagePath = guideCursor.getString(guideCursor.getColumnIndex("image"));
            this.coverPath = guideCursor.getString(guideCursor.getColumnIndex("cover"));
            this.iconPath = guideCursor.getString(guideCursor.getColumnIndex("icon"));
            this.iconRawPath = guideCursor.getString(guideCursor.getColumnIndex("iconRaw"));
            this.url = guideCursor.getString(guideCursor.getColumnIndex("url"));

            this.guideVersion = guideCursor.getInt(guideCursor.getColumnIndex("guideVersion"));
            this.bundleVersion = guideCursor.getInt(guideCursor.getColumnIndex("bundleVersion"));
            // Any positive stored integer counts as true, so 0 gives false and 1 or 2 gives true.
            this.isPreview = (guideCursor.getInt(guideCursor.getColumnIndex("isPreview")) > 0);
            this.inviteOnly = (guideCursor.getInt(guideCursor.getColumnIndex("inviteOnly")) > 0);
            this.loginRequired = (guideCursor.getInt(guideCursor.getColumnIndex("loginRequired")) > 0);

            String timeZoneString = guideCursor.getString(guideCursor.getColumnIndex("timezone"));

            // A null or empty zone string falls through to the device default zones, with the
            // guide id tagged on the crash log.
            if (!TextUtils.isEmpty(timeZoneString)) {
                this.timeZone = TimeZone.getTimeZone(timeZoneString);
                try {
                    // TimeZone.getTimeZone silently returns GMT for unknown ids, while Joda
                    // throws, so both zones take the fallback here.
                    this.dateTimeZone = DateTimeZone.forID(timeZoneString);
                }
                catch (IllegalArgumentException ex) {
                    Crashlytics.logException(ex);
                    ex.printStackTrace();
                    // Fallback
                    this.timeZone = TimeZone.getDefault();
                    this.dateTimeZone = DateTimeZone.getDefault();
                }
            }
            else {
                CrashlyticsUtil.setKeyGuideId(this.id);
                Crashlytics.log("timezone is empty");
                this.timeZone = TimeZone.getDefault();
                this.dateTimeZone = DateTimeZone.getDefault();
            }

            String updateDateString = guideCursor.getString(guideCursor.getColumnIndex("updateDate"));
            // updateDate is read in the guide's own zone, while startDate and endDate below use
            // the single-argument parse.
            this.updateDate = timeZone == null
                    ? DateUtil.iso8601ToDate(updateDateString, TimeZone.getDefault())
                    : DateUtil.iso8601ToDate(updateDateString, timeZone);


            this.startDate = DateUtil.iso8601ToDate(guideCursor.getString(guideCursor.getColumnIndex("startDate")));
            this.endDate = DateUtil.iso8601ToDate(guideCursor.getString(guideCursor.getColumnIndex("endDate")));
            this.shortName = guideCursor.getString(guideCursor.getColumnIndex("shortName"));
            // A missing owner is stored as "-1", so Guide.getOwnerId returns -1 for it.
            this.ownerId = guideCursor.getString(guideCursor.getColumnIndex("owner_id")) == null ? "-1" : guideCursor.getString(guideCursor.getColumnIndex("owner_id"));

            // The venue is loaded through the same database handle.
            this.location = new Location(context, id, db);

            // This block has its own catch, so a failing or missing menu table is logged and
            // parsing of the options still continues.
            try {
                menuCursor = liteDb.query("guidebook_menuitem", new String[] { "name", "purpose", "url" }, null, new String[] {}, null, null, null);
                menuCursor.moveToFirst();
                int purposeColumn = menuCursor.getColumnIndex("purpose");
                int nameColumn = menuCursor.getColumnIndex("name");
                int urlColumn = menuCursor.getColumnIndex("url");

                // The loop body runs only when there is at least one row. If several items have
                // the purpose Schedule, the last one wins.
                if (menuCursor.getCount() > 0) {
                    do {
                        if (purposeColumn != -1 && urlColumn != -1 && menuCursor.getString(purposeColumn).equalsIgnoreCase("Schedule")) {
                            this.gbUrlSchedule = menuCursor.getString(urlColumn);
                            // For example, a url of "path/sched?" with the name "Agenda" becomes
                            // "path/sched?title=Agenda".
                            this.gbUrlSchedule = addTitle(menuCursor.getString(nameColumn), gbUrlSchedule);
                        }
                    } while (menuCursor.moveToNext());
                }

            }
            catch (Exception e) {
                Log.e("Guidebook", "vxa GuideSummary menuitem exception: " + e);
            }

            // This query lies outside the inner try, so its SQLException reaches the outer catch.
            optionsCursor = liteDb.query("guidebook_options",
                    new String[] {
                            "key",
                            "value"
                    },
                    null,
                    new String[] {},
                    null,
                    null,
                    null
            );
            optionsCursor.moveToFirst();
            int keyColumn = optionsCursor.getColumnIndex("key");
            int valueColumn = optionsCursor.getColumnIndex("value");

            if (optionsCursor.getCount() > 0) {
                do {
                    // Keys are compared case-insensitively and each is tested independently;
                    // unknown keys are ignored. The boolean options become true only for the exact
                    // value "1".
                    if (keyColumn != -1) {
                        String key = optionsCursor.getString(keyColumn);

                        if (key.equalsIgnoreCase("twitterHash")) {
                            this.twitterHash = optionsCursor.getString(valueColumn);
                        }

                        if (key.equalsIgnoreCase("sharing")) {
                            this.sharing = optionsCursor.getString(valueColumn).equals("1");
                        }

                        if (key.equalsIgnoreCase("theme-title-logo")) {
                            // The presence of the key alone sets the flag; its value is not read.
                            this.hasTheme = true;
                        }

                        if (key.equalsIgnoreCase("minAppVersion-android")) {
                            // For example, a value of "2.5" sets minAppVersion to 2.5, replacing
                            // the default of 1.
                            this.minAppVersion = Double.parseDouble(optionsCursor.getString(valueColumn));
                        }

                        if (key.equalsIgnoreCase("mysSyncing")) {
                            this.mysSyncing = optionsCursor.getString(valueColumn).equals("1");
                        }

                        if (key.equalsIgnoreCase("allowPush")) {
                            this.allowPush = optionsCursor.getString(valueColumn).equals("1");
                        }

                        if (key.equalsIgnoreCase("allowRating")) {
                            this.allowRating = optionsCursor.getString(valueColumn).equals("1");
                        }

                        if (key.equalsIgnoreCase("allowNotes")) {
                            this.allowNotes = optionsCursor.getString(valueColumn).equals("1");
                        }

                        if (key.equalsIgnoreCase("allowedDomains")) {
                            this.allowedDomains = optionsCursor.getString(valueColumn);
                        }

                        if (key.equalsIgnoreCase("shouldLogEvents")) {
                            this.shouldLogEvents = optionsCursor.getString(valueColumn).equals("1");
                        }
                    }
                } while (optionsCursor.moveToNext());
            }

        } catch (SQLException e) {
            Log.e("Guidebook", "SQLLite exception: " + e);
        } finally {
            // Each cursor is closed even after an exception. The null checks cover cursors that
            // were never opened because an earlier step failed.
            if (guideCursor != null) {
                guideCursor.close();
            }
            if (menuCursor != null) {
                menuCursor.close();
            }
            if (optionsCursor != null) {
                optionsCursor.close();
            }
        }
    }

    /**
     * Walks parser events until isAtEnd. nextText reads a simple element's text and moves the
     * parser to its end tag, so the following next() goes on to the next sibling. Errors are
     * printed and swallowed, so the summary keeps whatever was parsed before the failure.
     */
    private void init(XmlPullParser xpp) {
        try {
            int eventType = xpp.getEventType();
            String tag = xpp.getName();
            while (!isAtEnd(eventType, tag)) {
                // This is checked for every event type, so the id is taken from the convention or
                // storeItem start tag's attribute.
                if ("convention".equals(tag)) {
                    this.id = xpp.getAttributeValue("", "id");
                }
                if ("storeItem".equals(tag)) {
                    this.id = xpp.getAttributeValue("", "id");
                }

                if (eventType == XmlPullParser.START_TAG) {
                    // Element names match case-insensitively, and unmatched elements are simply
                    // stepped over.
                    if (tag.equalsIgnoreCase("name")) {
                        this.name = xpp.nextText();
                    }
                    else if (tag.equalsIgnoreCase("description")) {
                        this.description = xpp.nextText();
                    }
                    else if (tag.equalsIgnoreCase("startDate")) {
                        // XML dates go through the T-separated ISO parser, unlike the database
                        // path.
                        this.startDate = DateUtil.iso8601WithT_ToDate(xpp.nextText());
                    }
                    else if (tag.equalsIgnoreCase("endDate")) {
                        this.endDate = DateUtil.iso8601WithT_ToDate(xpp.nextText());
                    }
                    else if (tag.equalsIgnoreCase("productIdentifier")) {
                        this.productIdentifier = xpp.nextText();
                    }
                    else if (tag.equalsIgnoreCase("guideVersion")) {
                        this.guideVersion = Integer.parseInt(xpp.nextText());
                    }
                    else if (tag.equalsIgnoreCase("bundleVersion")) {
                        this.bundleVersion = Integer.parseInt(xpp.nextText());
                    }
                    else if (tag.equalsIgnoreCase("minAppVersion-android")) {
                        this.minAppVersion = Double.parseDouble(xpp.nextText());
                    }
                    else if (tag.equalsIgnoreCase("venue")) {
                        // Location reads the venue subtree from the same parser.
                        this.location = new Location(xpp);
                    }
                    else if (tag.equalsIgnoreCase("shortName")) {
                        this.shortName = xpp.nextText();
                    }

                    else if (tag.equalsIgnoreCase("owner_id")) {
                        this.ownerId = xpp.nextText();
                    }

                    else if (tag.equalsIgnoreCase("venue")) { // Won't use this value: skip past it
                        while (eventType != XmlPullParser.END_TAG) {
                            eventType = xpp.next();
                        }
                    }
                }
                eventType = xpp.next();
                // getName is null for text events. isAtEnd dereferences the name only for END_TAG
                // events, where it is set.
                tag = xpp.getName();
            }

        }
        catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    private String addTitle(String title, String url) {
        // For example, "a/b?" with "Day" becomes "a/b?title=Day", and "a/b?x=1" becomes
        // "a/b?x=1&title=Day".
        if (url.endsWith("?")) {
            url += "title=" + title;
        } else {
            url += "&title=" + title;
        }
        return url;
    }

    public String getDateString(Context context) {
        // With no start date the result is null; with only a start date it is a single date; with
        // both dates it is an abbreviated date range including the year.
        if (!this.hasStartDate()) {
            return null;
        }

        if (!this.hasEndDate()) {
            return DateUtil.getDateString(startDate);
        }

        return DateUtil.formatDateRange(context, this.startDate, this.endDate, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_YEAR);
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean hasStartDate() {
        return startDate != null;
    }

    public boolean hasEndDate() {
        return endDate != null;
    }

    public boolean hasLocation() {
        return location != null;
    }

    public String getCoverPath() {
        // Falls back to the general image path when no cover is set, and returns null if neither
        // is set.
        if (null != coverPath) {
            return coverPath;
        }

        return imagePath;
    }

    private static boolean isAtEnd(int eventType, String name) {
        // Parsing stops at the end of the document or at a closing convention or storeItem tag,
        // matched case-insensitively.
        return eventType == XmlPullParser.END_DOCUMENT
                || eventType == XmlPullParser.END_TAG && (name.equalsIgnoreCase("convention") || name.equalsIgnoreCase("storeItem"));
    }
}
