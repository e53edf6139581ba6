/*
 * Turns a guide into the strings and analytics event that the shared sharing flow needs, filling
 * localized resource templates with the guide's name, the app name and a link to the guide.
 */
package com.sydato.android.model;

import android.content.res.Resources;

import com.sydato.analytics.TrackerEvent;
import com.sydato.analytics.TrackerEventBuilder;
import com.sydato.android.R;
import com.sydato.android.controller.DevicePlatform;
import com.sydato.module_common.Sharer;
import com.sydato.persistence.guide.Guide;

public class GuideShareable implements Sharer.Shareable {

    private final Resources resources;
    private final Guide guide;

    public GuideShareable(Resources resources, Guide guide) {
        this.resources = resources;
        this.guide = guide;
    }

    public String getShareMessage() {
        return resources.getString(R.string.SHARE_MESSAGE_CHOOSER, guide.getName());
    }

    public String getTitle() {
        return resources.getString(R.string.SHARE_MSG_TITLE, guide.getName());
    }

    public String getContent() {
        String orgName = resources.getString(R.string.APP_NAME_PHRASE, resources.getString(R.string.application_name));
        String url = String.format("http://%s/guide/%d/", resources.getString(R.string.app_host_http), guide.getId());
        // BlackBerry devices get a template variant without platform wording; both templates
        // receive the organisation phrase, the guide name and the link, in that order.
        int stringId = DevicePlatform.isBlackBerry() ? R.string.SMS_SHARE_MSG_PLAT_NOT_SPECIFY : R.string.SMS_SHARE_MSG;
        return resources.getString(stringId, orgName, guide.getName(), url);
    }

    public long getGuideOwnerId() {
        return guide.getOwnerId();
    }

    /**
     * The guide id is recorded twice, once as guide_id and once as content_id, with the content
     * type fixed to Guide.
     */
    public TrackerEvent getTrackerEvent() {
        return new TrackerEventBuilder()
                .setEvent("SocialShare")
                .addProperty("guide_id", guide.getId())
                .addProperty("content_type", "Guide")
                .addProperty("content_id", guide.getId())
                .build();
    }

}
