package com.sydato.android.util;

import android.content.Context;
import android.content.Intent;

import com.sydato.analytics.AnalyticsTrackerUtil;
import com.sydato.analytics.TrackerEventBuilder;
import com.sydato.android.R;
import com.sydato.android.feed.PostDetailActivity;
import com.sydato.models.AlbumPhoto;
import com.sydato.models.NaturalKey;
import com.sydato.models.feed.card.Posting;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.GuidebookDatabase;
import com.sydato.persistence.MyScheduleItem;
import com.sydato.persistence.MyScheduleItemDao;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The activity feed's cache, analytics and notification-centre links.
 */
public class FeedUtil {

    /** The cards changed here (e.g. liked), by type and id, for the feed to show as they are now. */
    static final Map<String, Object> FEED_CACHE = new HashMap<>();

    /** The open guide's sessions in My Schedule, as the feed last read them; null before. */
    private static Set<Long> myScheduleSessionIds;

    public static Collection<Long> getMyScheduleSessionIds() {
        // Null until updateMyScheduleSessionIds first runs; after that, the ids of the guide that
        // was open at that run.
        return myScheduleSessionIds;
    }

    /** Reads the open guide's sessions in My Schedule from the app database. */
    public static void updateMyScheduleSessionIds(Context context) {
        // A new set replaces the old one whole rather than the old one being cleared and refilled.
        Set<Long> ids = new HashSet<>();
        for (MyScheduleItem item : new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao().queryBuilder()
                .where(MyScheduleItemDao.Properties.GuideId.eq(GlobalsUtil.GUIDE_ID)).list()) {
            // The ids kept are the items' event ids.
            ids.add(item.getEventId());
        }
        myScheduleSessionIds = ids;
    }

    public static void updateFeedCache(Context context, Object card) {
        if (card instanceof Posting) {
            // The key is type and id joined by ":", e.g. a card of type "post" with id 7 goes
            // under "post:7"; a later change to that card replaces the earlier one. Cards other
            // than Posting are not cached.
            FEED_CACHE.put(((Posting) card).getCardType() + ":" + ((Posting) card).getId(), card);
        }
    }

    public static void trackCardLike(String cardType, int cardId, int likeCount) {
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder().setEvent("CardLiked")
                .addProperty("card_type", cardType)
                .addProperty("card_id", cardId)
                .addProperty("like_count", likeCount)
                .build());
    }

    public static void trackDeletedPhotoPost(String cardType, int postId, int photoId) {
        trackPhotoPost("PhotoDeleted", cardType, postId, photoId);
    }

    public static void trackReportPhotoPost(String cardType, int postId, int photoId) {
        trackPhotoPost("PhotoReported", cardType, postId, photoId);
    }

    /**
     * Both photo events share this shape: the post's id goes under "card_id" and the photo's under
     * "photo_id".
     */
    private static void trackPhotoPost(String event, String cardType, int postId, int photoId) {
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder().setEvent(event)
                .addProperty("card_type", cardType)
                .addProperty("card_id", postId)
                .addProperty("photo_id", photoId)
                .build());
    }

    /**
     * Opens what a notification-centre alert is about, e.g. a comment (gb://comment/5/?guide_id=42):
     * the post or photo of the guide with its comments.
     */
    public static void openNotificationCenterAlert(Context context, int guideId, String contentType, int objectId) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
        Intent intent = new Intent(context, PostDetailActivity.class)
                .putExtra(PostDetailActivity.EXTRA_CONTENT_TYPE, contentType)
                .putExtra(PostDetailActivity.EXTRA_OBJECT_ID, objectId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The guide id travels as GuideParams extras next to the content type and object id.
        new GuideParams(guideId).setAsExtras(intent);
        context.startActivity(intent);
    }

    /** Opens a photo with its comments; showKeyboard puts the focus in the comment box. */
    public static void openPostDetail(AlbumPhoto photo, Context context, boolean showKeyboard) {
        // No NEW_TASK flag is added here, so the context has to be an activity; the content type
        // comes from NaturalKey's ALBUM_PHOTO entry.
        context.startActivity(new Intent(context, PostDetailActivity.class)
                .putExtra(PostDetailActivity.EXTRA_CONTENT_TYPE, NaturalKey.sContentTypeMap.get(NaturalKey.ContentType.ALBUM_PHOTO))
                .putExtra(PostDetailActivity.EXTRA_OBJECT_ID, photo.getId())
                .putExtra(PostDetailActivity.EXTRA_SHOW_KEYBOARD, showKeyboard));
    }

    /** Whether this build of the app has the feed. */
    public static boolean isFeedEnabled(Context context) {
        // A boolean resource of the build decides, not anything set at run time.
        return context.getResources().getBoolean(R.bool.feed_enabled);
    }

    /** A post needs an author: nobody can post while nobody is signed in. */
    public static boolean isUserPostingDisabled() {
        return GlobalsUtil.CURRENT_USER == null;
    }
}
