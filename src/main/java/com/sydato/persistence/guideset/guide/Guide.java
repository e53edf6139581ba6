/*
 * Wraps one guide: an on-disk bundle plus its parsed summary. It resolves the guide.db and
 * app_guide.db paths inside the bundle and makes sure the app database exists when the guide is
 * built. Summary fields are exposed with fallbacks (null, false or -1) when no summary is set.
 * Identity, hashing and ordering all rest on the product identifier. toGuideDetails adapts the
 * guide to the GuideDetails view: it reads through to this guide on each call and loads image sets
 * lazily.
 */
package com.sydato.persistence.guideset.guide;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.sydato.models.ImageSet;
import com.sydato.models.Subspace;
import com.sydato.persistence.AppGuideDatabaseOpenHelperBuilder;
import com.sydato.persistence.GuideBundle;
import com.sydato.persistence.GuideDatabase;
import com.sydato.persistence.guide.GuideDetails;
import com.sydato.persistence.guide.Venue;

import java.util.Date;

public class Guide implements Comparable<Guide> {

    /**
     * Static form of getDatabasePath for callers that hold only a bundle; it yields null when
     * there is no bundle.
     */
    public static String getDatabasePath(GuideBundle bundle) {
        return bundle != null ? bundle.getFilePath("guide.db") : null;
    }

    /**
     * The app database sits beside guide.db in the same bundle, and createAppDatabase uses this
     * path as its location.
     */
    public String getAppDatabasePath() {
        return bundle != null ? bundle.getFilePath("app_guide.db") : null;
    }

    /**
     * May be null, in which case both database paths are null and no app database is created.
     */
    private final GuideBundle bundle;
    private final GuideSummary summary;
    /**
     * Passed on to every GuideDatabase opened through getDatabase.
     */
    private final Class<? extends BroadcastReceiver> eventAlarmReceiver;

    public Guide(GuideBundle bundle, GuideSummary summary, Application application, Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        this.bundle = bundle;
        this.summary = summary;
        this.eventAlarmReceiver = eventAlarmReceiver;
        // The fields are assigned first because createAppDatabase reads bundle through
        // getAppDatabasePath. The null check keeps it from opening a helper on a null location.
        if (bundle != null) {
            this.createAppDatabase(application);
        }
    }

    public GuideDatabase getDatabase(Context context) {
        // Builds a new GuideDatabase on each call; nothing is cached here.
        return new GuideDatabase(this.getDatabasePath(), context, this.eventAlarmReceiver);
    }

    public String getDatabasePath() {
        return bundle != null ? bundle.getFilePath("guide.db") : null;
    }

    public String getProductIdentifier() {
        return summary != null ? summary.productIdentifier : null;
    }

    /**
     * Returns the guide Id, returns -1 in case of not found/invalid
     */
    public int getGuideId() {
        // For example, "42" gives 42, while "abc" is logged and gives -1. A null or empty id gives
        // -1 without logging.
        if (summary != null && ! TextUtils.isEmpty(summary.id)) {
            try {
                return Integer.parseInt(summary.id);
            }
            catch (NumberFormatException ex) {
                Crashlytics.log(ex.toString());
            }
        }

        return -1;
    }

    public String getName() {
        return summary != null ? summary.getName() : null;
    }

    public GuideBundle getBundle() {
        return bundle;
    }

    public GuideSummary getSummary() {
        return summary;
    }

    public long getOwnerId() {
        // For example, "17" gives 17. Only a null summary or a null or empty owner id maps to -1
        // here.
        return summary != null && ! TextUtils.isEmpty(summary.ownerId) ? Long.parseLong(summary.ownerId) : -1;
    }

    public boolean getIsPreview() {
        return summary != null ? summary.isPreview : false;
    }

    public boolean getLoginRequired() {
        return summary != null ? summary.loginRequired : false;
    }

    public boolean getInviteOnly() {
        return summary != null ? summary.inviteOnly : false;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (other == null) {
            return false;
        }

        if (! (other instanceof Guide)) {
            return false;
        }

        Guide otherGuide = (Guide) other;

        // Only the product identifier decides equality; every other summary field is ignored.
        return this.getProductIdentifier().equals(otherGuide.getProductIdentifier());
    }

    /**
     * Hashes the product identifier, the key of equals, so equal guides hash alike.
     */
    public int hashCode() {
        return this.getProductIdentifier().hashCode();
    }

    public int compareTo(Guide other) {
        // Ordering is lexicographic by product identifier, so a sorted collection of guides is
        // ordered by identifier.
        return this.getProductIdentifier().compareTo(other.getProductIdentifier());
    }

    public String toString() {
        return getProductIdentifier();
    }

    public GuideDetails toGuideDetails() {
        // Each getter delegates to this Guide at call time, so later summary changes show through.
        // The exception is the three image sets, which are cached on first use.
        return new GuideDetails() {
            // Filled on the first call to the matching getter. If getImageSet returns null, the
            // lookup runs again on the next call.
            private ImageSet cover;
            private ImageSet icon;
            private ImageSet iconRaw;

            public Long getId() {
                // An invalid id of -1 is widened to -1L.
                return (long) Guide.this.getGuideId();
            }

            @Override
            public String getProductIdentifier() {
                return Guide.this.getProductIdentifier();
            }

            @Override
            public String getName() {
                return Guide.this.getName();
            }

            @Override
            public Venue getVenue() {
                // Needs both a summary and a location on it.
                return Guide.this.getSummary().location.toVenue();
            }

            @Override
            public Date getStartDate() {
                return Guide.this.getSummary().startDate;
            }

            @Override
            public Date getEndDate() {
                return Guide.this.getSummary().endDate;
            }

            public ImageSet getIcon() {
                if (null == icon) {
                    icon = Guide.this.getBundle().getImageSet(Guide.this.getSummary().iconPath);
                }

                return icon;
            }

            public ImageSet getIconRaw() {
                if (null == iconRaw) {
                    iconRaw = Guide.this.getBundle().getImageSet(Guide.this.getSummary().iconRawPath);
                }

                return iconRaw;
            }

            public ImageSet getCover() {
                if (null == cover) {
                    cover = Guide.this.getBundle().getImageSet(Guide.this.getSummary().coverPath);
                }

                return cover;
            }

            @Override
            public Long getOwnerId() {
                return Guide.this.getOwnerId();
            }

            @Override
            public Subspace getSpace() {
                // A guide built from a bundle carries no subspace.
                return null;
            }

            @Override
            public boolean isInviteOnly() {
                return Guide.this.getInviteOnly();
            }

            @Override
            public boolean isLoginRequired() {
                return Guide.this.getLoginRequired();
            }

            @Override
            public boolean isPreview() {
                return Guide.this.getIsPreview();
            }

            @Override
            public String getDescriptionHtml() {
                return Guide.this.getSummary().description;
            }
        };
    }

    private void createAppDatabase(Application application) {
        // creates if needed..
        new AppGuideDatabaseOpenHelperBuilder()
                .setContext(application)
                .setLocation(this.getAppDatabasePath())
                .build()
                .getWritableDatabase();
    }
}
