package com.sydato.android.util.push.model;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.persistence.guide.GuideUtil;

/**
 * A push in the old format: the JSON of the "msg" extra.
 */
public class PushNotificationLegacy extends JsonParcelable {

    @SerializedName("type_code")
    int typeCode;

    @SerializedName("gb_url")
    String gbUrl;

    @SerializedName("message")
    String message;

    /**
     * false when the key is missing.
     */
    @SerializedName("display")
    boolean display;

    public int getTypeCode() {
        return typeCode;
    }

    public String getGbUrl() {
        return gbUrl;
    }

    public void setGbUrl(String gbUrl) {
        this.gbUrl = gbUrl;
    }

    public String getMessage() {
        return message;
    }

    public boolean shouldDisplay() {
        return display;
    }

    /**
     * Legacy pushes name their guide only in the url; -1 when it names none.
     */
    public int getGuideId() {
        // A null from the lookup maps to -1. The current format uses 0 for no guide, so the two
        // are not interchangeable.
        Integer guideId = GuideUtil.getGuideIdFromGbUrl(gbUrl);
        return guideId != null ? guideId : -1;
    }

    /**
     * Parcelable requires a static field with exactly this name.
     */
    public static final Parcelable.Creator<PushNotificationLegacy> CREATOR = creator(PushNotificationLegacy.class);
}
