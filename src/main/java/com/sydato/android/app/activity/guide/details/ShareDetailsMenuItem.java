/*
 * A share menu entry for one details module of a guide. getShareable builds a link from the
 * module's guide id, kind and id. It fills the localized subject and body with the module and
 * guide names and that link, and attaches an analytics event describing what was shared.
 * getMenuItem provides the share icon and label.
 */
package com.sydato.android.app.activity.guide.details;

import android.app.Activity;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;

import com.sydato.analytics.TrackerEvent;
import com.sydato.analytics.TrackerEventBuilder;
import com.sydato.android.R;
import com.sydato.android.activity.menu.MenuItem;
import com.sydato.android.app.activity.guide.ShareMenuItem;
import com.sydato.models.ThemeColor;
import com.sydato.module_common.GuidebookActivity;
import com.sydato.module_common.Sharer;
import com.sydato.persistence.guide.Guide;
import com.sydato.persistence.guide.details.Details;
import com.sydato.ui.util.DrawableUtil;

public class ShareDetailsMenuItem extends ShareMenuItem {

    private final Guide guide;
    private final Details details;
    private final int color;

    public ShareDetailsMenuItem(
            Activity activity,
            Guide guide,
            Details details) {
        super(activity);
        this.guide = guide;
        this.details = details;
        // Uses the activity's theme colour when it is a GuidebookActivity with a theme; otherwise,
        // including when no theme is set yet, it uses the navbar_icon_primary resource.
        if (activity instanceof GuidebookActivity) {
            GuidebookActivity guidebookActivity = (GuidebookActivity) activity;
            if (guidebookActivity.getCurrentTheme() != null) {
                this.color = guidebookActivity.getCurrentTheme().get(ThemeColor.NAVBAR_ICON_PRIMARY);
            } else {
                this.color = ContextCompat.getColor(activity, R.color.navbar_icon_primary);
            }
        } else {
            this.color = ContextCompat.getColor(activity, R.color.navbar_icon_primary);
        }
    }

    @Override
    protected Sharer.Shareable getShareable() {
        // Type 1 is a session
        String type = details.getType() == 1 ? "event" : "poi";
        String url = "http://" + activity.getString(R.string.app_host_http)
        + "/guide/" + details.getGuideId() + "/" + type + "/" + details.getId() + "/";

        String shareHint = activity.getString(R.string.SHARE_ON);
        String shareSubject = activity.getString(R.string.SHARE_MESSAGE_POI_EMAIL_SUBJECT, details.getName(), guide.getName());

        // The link appears only in the body text; the subject carries just the two names.
        String shareText = activity.getString(R.string.SHARE_MESSAGE_POI_EMAIL,details.getName(), guide.getName(), url);

        // The same type check sets content_type to "Event" or "POI", so the event matches the
        // link.
        TrackerEvent shareSocialEvent = new TrackerEventBuilder()
                .setEvent("SocialShare")
                .addProperty("guide_id", details.getGuideId())
                .addProperty("content_type", details.getType() == 1 ? "Event" : "POI")
                .addProperty("content_id", details.getId())
                .build();

        return new Sharer.ShareInfo(
                shareHint,
                shareSubject,
                shareText,
                guide.getOwnerId().intValue(),
                shareSocialEvent);
    }

    @Override
    public MenuItem getMenuItem() {
        VectorDrawableCompat share = DrawableUtil.createVectorDrawable(activity, R.drawable.ic_share_24);
        return new MenuItem(R.id.share, R.string.SHARE, share, 2, true);
    }
}
