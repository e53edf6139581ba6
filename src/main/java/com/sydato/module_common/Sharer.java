package com.sydato.module_common;

import android.app.Activity;
import android.content.Intent;

import com.sydato.analytics.AnalyticsTrackerUtil;

import com.sydato.analytics.TrackerEvent;

/**
 * Shares a guide's content from the activity that hosts it.
 */
public class Sharer {
    /**
     * Content that a module can share.
     */
    public interface Shareable {
        String getShareMessage();

        String getTitle();

        String getContent();

        /**
         * The guide owner that the share is tracked against.
         */
        long getGuideOwnerId();

        TrackerEvent getTrackerEvent();
    }

    /**
     * Shareable content given as values: the chooser's hint, a subject and a text.
     */
    public static class ShareInfo implements Shareable {
        private final String shareMessage;
        private final String title;
        private final String content;
        private final long guideOwnerId;
        private final TrackerEvent trackerEvent;

        /**
         * Values are stored as given; nothing is checked or copied.
         */
        public ShareInfo(String shareMessage, String title, String content, long guideOwnerId,
                         TrackerEvent trackerEvent) {
            this.shareMessage = shareMessage;
            this.title = title;
            this.content = content;
            this.guideOwnerId = guideOwnerId;
            this.trackerEvent = trackerEvent;
        }

        @Override
        public String getShareMessage() {
            return shareMessage;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getGuideOwnerId() {
            return guideOwnerId;
        }

        @Override
        public TrackerEvent getTrackerEvent() {
            return trackerEvent;
        }
    }

    private final Activity activity;

    public Sharer(Activity activity) {
        this.activity = activity;
    }

    /**
     * Offers the content to the apps that can send text, and tracks the share for the guide's
     * owner.
     */
    public void share(Shareable shareable) {
        // The title goes out as the subject, which some apps such as mail use; the content is the
        // text itself.
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, shareable.getTitle())
                .putExtra(Intent.EXTRA_TEXT, shareable.getContent());
        // The chooser opens every time, titled with the share message, even when only one app can
        // send text.
        activity.startActivity(Intent.createChooser(send, shareable.getShareMessage()));
        // Tracked once the chooser opens, whether or not the user then picks an app.
        AnalyticsTrackerUtil.trackEvent(shareable.getTrackerEvent(), shareable.getGuideOwnerId());
    }
}
