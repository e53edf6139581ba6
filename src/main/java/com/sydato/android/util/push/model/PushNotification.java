/*
 * Gson model of a current-format push: a type code plus data, notification and metadata objects,
 * each mapped by its JSON key. It is parcelled as that JSON through the shared creator.
 */
package com.sydato.android.util.push.model;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A push in the current format: the JSON of the "guidebook" extra.
 */
public class PushNotification extends JsonParcelable {

    public static class Data {
        @SerializedName("gb_url")
        String gbUrl;

        /**
         * 0 when the push names no guide.
         */
        @SerializedName("guide_id")
        int guideId;

        public String getGbUrl() {
            return gbUrl;
        }

        /**
         * Parcelling writes the current field values, so a URL set here is what the parcel's
         * reader gets back.
         */
        public void setGbUrl(String gbUrl) {
            this.gbUrl = gbUrl;
        }

        public int getGuideId() {
            return guideId;
        }
    }

    public static class Notification {
        @SerializedName("body")
        String body;

        public String getBody() {
            return body;
        }
    }

    public static class NotificationMetadata {
        @SerializedName("display")
        boolean display;

        public boolean shouldDisplay() {
            return display;
        }
    }

    /**
     * Left at 0 when the JSON has no type_code, because Gson skips absent keys.
     */
    @SerializedName("type_code")
    int typeCode;

    /**
     * Each nested object is null when its key is absent, so callers must check the getters before
     * use.
     */
    @SerializedName("data")
    Data data;

    @SerializedName("notification")
    Notification notification;

    @SerializedName("notification_metadata")
    NotificationMetadata notificationMetadata;

    public int getTypeCode() {
        return typeCode;
    }

    public Data getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public NotificationMetadata getNotificationMetadata() {
        return notificationMetadata;
    }

    public static final Parcelable.Creator<PushNotification> CREATOR = creator(PushNotification.class);
}
