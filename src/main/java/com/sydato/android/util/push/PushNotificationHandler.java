package com.sydato.android.util.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;
import com.sydato.android.app.receiver.EventAlertAlarm;
import com.sydato.android.cache.ActivityFeedEventCache;
import com.sydato.android.controller.UpdateMessages;
import com.sydato.android.feature.alert.EventNotificationPushReceived;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.push.model.PushNotification;
import com.sydato.android.util.push.model.PushNotificationLegacy;
import com.sydato.module_common.Build;
import com.sydato.persistence.guide.GuideUtil;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.persistence.sync.AdHocScheduleItemAsyncEdge;
import com.sydato.persistence.sync.MyScheduleItemAsyncEdge;
import com.sydato.persistence.sync.TodoListResourceAsyncEdge;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushNotificationHandler {
    /**
     * These are type codes compared against getTypeCode from the payload models.
     */
    private static final int INBOUND_CONNECTION = 1;
    @SuppressWarnings("unused")
    private static final int ACTIVE_CONNECTION = 2;
    @SuppressWarnings("unused")
    private static final int TODO_ITEM_UPDATE = 4;
    private static final int MY_SCHEDULE_ITEM_UPDATE = 5;
    @SuppressWarnings("unused")
    private static final int EXTERNAL_SYNC_COMPLETED = 6;
    @SuppressWarnings("unused")
    private static final int USER_LIKE_UPDATE = 7;
    private static final int NOTIFICATION_CENTER = 8;
    private static final int PERSONAL_SCHEDULE_ITEM = 9;

    /**
     * A process-wide counter starting at 100. Each posted notification takes a new id, so no
     * notification replaces an earlier one. The counter is not synchronized and restarts at 100
     * with the process.
     */
    private static int nextNotificationId = 100;

    /**
     * Uses post-increment: the first call returns 100 and the next returns 101.
     */
    public static int getNextNotificationId() {
        return nextNotificationId++;
    }

    /**
     * Legacy method used for showing push notifications in the old format.
     *
     * @param context application context
     * @param legacy push notification object
     */
    public static void handle(Context context, PushNotificationLegacy legacy) {
        // Runs for every legacy push, before the type code is checked and whatever its value.
        refreshInboxMessages(context, legacy.getGbUrl());

        switch (legacy.getTypeCode()) {
            case MY_SCHEDULE_ITEM_UPDATE:
                MyScheduleItemAsyncEdge.getInstance(context, SessionState.getInstance(), EventAlertAlarm.class).syncDown();
                showNotification(context, NotificationChannelManager.getSessionRemindersChannelId(), legacy);
                break;
            case TODO_ITEM_UPDATE:
                TodoListResourceAsyncEdge.getInstance(context, SessionState.getInstance()).syncDown();
                break;
            default:
                showNotification(context, NotificationChannelManager.getGuideNotificationChannelId(), legacy);
        }
    }

    /**
     * Only the notification center and personal schedule codes are handled; any other type code is
     * ignored and no notification is shown.
     */
    public static void handle(Context context, PushNotification pushNotification) {
        // -1 stands for no current user.
        int userId = GlobalsUtil.CURRENT_USER != null ? GlobalsUtil.CURRENT_USER.getId() : -1;

        switch (pushNotification.getTypeCode()) {
            case NOTIFICATION_CENTER:
                ActivityFeedEventCache cache;
                // userId is -1 when there is no current user, who has no unread count: the push
                // is shown as a notification.
                if (userId != -1 && GlobalsUtil.APP_IN_FOREGROUND) {
                    cache = new ActivityFeedEventCache(context, userId);
                    if (cache != null) {
                        // Adds one unread item for the current user instead of posting a system
                        // notification.
                        cache.setNumUnread(cache.getNumUnread() + 1);
                        cache.close();
                    }
                    // The event is posted sticky, so a subscriber that registers after this push
                    // still receives the latest event.
                    EventBus.getDefault().postSticky(new EventNotificationPushReceived());
                } else {
                    // A background app, or one with no user, gets a system notification on the
                    // alerts channel instead.
                    showNotification(context, NotificationChannelManager.getAlertsChannelId(), pushNotification);
                }
                break;
            case PERSONAL_SCHEDULE_ITEM:
                // Syncs ad hoc schedule items; this type never shows a notification.
                AdHocScheduleItemAsyncEdge.getInstance(context, SessionState.getInstance(), EventAlertAlarm.class).syncDown();
                break;
        }
    }

    /**
     * Builds the common notification layout. channelTitle becomes the content title, and message
     * is used as the ticker, the content text and the expanded text.
     */
    public static NotificationCompat.Builder makeNotificationBuilder(Context context, String channelId, String channelTitle, String message) {
        Notification notification = new Notification();
        // The Notification object only collects the vibrate and sound default flags, which
        // setDefaults then copies into the builder.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;

        // Non-normal builds use the calendar icon; normal builds use the g icon.
        int icon = !Build.isNormal(context) ? R.drawable.ic_notification_calendar : R.drawable.ic_g_notification;

        // The big text style shows the whole message when the notification is expanded, and
        // auto-cancel removes it once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setDefaults(notification.defaults).setSmallIcon(icon).setColor(context.getResources().getColor(R.color.navbar_icon_primary))
                .setTicker(message).setContentTitle(channelTitle).setContentText(message).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setAutoCancel(true);

        return builder;
    }

    /**
     * guideId is added only for a non-null guide, and stringuri only for a non-empty URI.
     */
    public static PendingIntent createPendingIntent(Context context, final Guide guide, final String stringUri) {
        Intent intent = new Intent(context, PushMessageHelperActivity.class);

        if (guide != null) {
            intent.putExtra("guideId", guide.getGuideId());
        }

        if (!TextUtils.isEmpty(stringUri)) {
            intent.putExtra("stringuri", stringUri);
        }

        return createPendingIntent(context, intent);
    }

    public static PendingIntent createPendingIntent(Context context, PushNotificationLegacy pushNotification) {
        Intent intent = new Intent(context, PushMessageHelperActivity.class);
        Bundle bundle = new Bundle();
        // PushMessageHelperActivity reads the legacy model back from this key in onCreate.
        bundle.putParcelable(PushMessageHelperActivity.KEY_PUSH_NOTIFICATION_LEGACY, pushNotification);
        intent.putExtras(bundle);

        return createPendingIntent(context, intent);
    }

    public static PendingIntent createPendingIntent(Context context, PushNotification pushNotification) {
        Intent intent = new Intent(context, PushMessageHelperActivity.class);
        Bundle bundle = new Bundle();
        // PushMessageHelperActivity reads the current model back from this key in onCreate.
        bundle.putParcelable(PushMessageHelperActivity.KEY_PUSH_NOTIFICATION, pushNotification);
        intent.putExtras(bundle);

        return createPendingIntent(context, intent);
    }

    private static PendingIntent createPendingIntent(Context context, Intent intent) {
        // Every tap intent built here carries this marker along with the new-task flag.
        intent.putExtra("PushNotificationLaunched", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        long startTime = System.currentTimeMillis();
        // The int cast keeps the low 32 bits as the request code. A time-based code keeps each
        // PendingIntent separate, so FLAG_UPDATE_CURRENT does not overwrite the extras of an
        // earlier notification, except within the same millisecond.
        return PendingIntent.getActivity(
                context, (int) startTime, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Notification makeNotification(Context context, String channelId, Guide guide,
                                                 String title, String message, PendingIntent pendingIntent) {

        NotificationCompat.Builder builder = makeNotificationBuilder(context, channelId, title, message);
        // Tapping the notification fires the pending intent built by the caller.
        builder.setContentIntent(pendingIntent);

        Bitmap logo = null;

        // The large icon is the guide bundle's logo.png when the guide has a bundle and the bitmap
        // loads; otherwise the builder keeps no large icon.
        if (guide != null && guide.getBundle() != null) {
            logo = guide.getBundle().getBitmap("logo.png");
        }

        if (logo != null) {
            builder.setLargeIcon(logo);
        }

        return builder.build();
    }

    private static void showNotification(Context context, String channelId, PushNotification pushNotification) {
        // A push missing its data, notification or metadata is dropped without any notification.
        if (pushNotification.getData() == null || pushNotification.getNotification() == null ||
            pushNotification.getNotificationMetadata() == null) {
            return;
        }


        if (TextUtils.isEmpty(pushNotification.getData().getGbUrl())) {
            pushNotification.getData().setGbUrl("gb://");
        }

        // A notification is shown only when the metadata allows display and the body has text.
        if (pushNotification.getNotificationMetadata().shouldDisplay() &&
            !TextUtils.isEmpty(pushNotification.getNotification().getBody())) {

            Guide guide = null;

            // A guide id of 0 counts as absent here. The id is then parsed from the URL; a null
            // result leaves guide null, and nothing is shown.
            if (pushNotification.getData().getGuideId() != 0) {
                guide = GuideSet.get().getDownloadedWithId(pushNotification.getData().getGuideId());
            } else {
                Integer guideId = GuideUtil.getGuideIdFromGbUrl(pushNotification.getData().getGbUrl());

                if (guideId != null) {
                    guide = GuideSet.get().getDownloadedWithId(guideId);
                }
            }


            // Don't show a push notification for duplicate messages happening within a limited time frame
            if (guide != null && (DuplicatePushNotificationHandler.isMessageNew(context, guide.getGuideId(), pushNotification.getNotification().getBody())
                    || DuplicatePushNotificationHandler.isLastDuplicateMessagePastAllowedTimeFrame(context, guide.getGuideId()))) {
                // Stores this body for the guide, so later pushes are compared against it by the
                // duplicate checks above.
                DuplicatePushNotificationHandler.storePushMessagesLocally(context, guide.getGuideId(), pushNotification.getNotification().getBody());

                // The title falls back to the application name when the guide's name is empty.
                showNotification(context, makeNotification(context, channelId, guide,
                       !TextUtils.isEmpty(guide.getName()) ? guide.getName() : context.getString(R.string.application_name),
                        pushNotification.getNotification().getBody(),
                        createPendingIntent(context, pushNotification)));
            }
        }
    }

    /**
     * Legacy counterpart of the method above, using the flat message and gb URL fields of the
     * legacy model.
     */
    private static void showNotification(Context context, String channelId, PushNotificationLegacy pushNotification) {
        if (TextUtils.isEmpty(pushNotification.getGbUrl())) {
            pushNotification.setGbUrl("gb://");
        }

        if (pushNotification.shouldDisplay() && !TextUtils.isEmpty(pushNotification.getMessage())) {
            // Unlike the current format, the guide id comes only from the URL. If no downloaded
            // guide matches, no notification is shown.
            Integer guideId = GuideUtil.getGuideIdFromGbUrl(pushNotification.getGbUrl());
            Guide guide = null;
            if (guideId != null) {
                guide = GuideSet.get().getDownloadedWithId(guideId);
            }

            // Don't show a push notification for duplicate messages happening within a limited time frame
            if (guide != null) {
                if (DuplicatePushNotificationHandler.isMessageNew(context, guide.getGuideId(), pushNotification.getMessage())
                        || DuplicatePushNotificationHandler.isLastDuplicateMessagePastAllowedTimeFrame(context, guide.getGuideId())) {
                    DuplicatePushNotificationHandler.storePushMessagesLocally(context, guide.getGuideId(), pushNotification.getMessage());

                    showNotification(context, makeNotification(context, channelId, guide,
                            !TextUtils.isEmpty(guide.getName()) ? guide.getName() : context.getString(R.string.application_name),
                            pushNotification.getMessage(),
                            createPendingIntent(context, pushNotification)));
                }
            }
        }
    }

    private static void showNotification(Context context, Notification notification) {
        try {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Each call takes a fresh id from the counter, so notifications stack rather than
            // replace one another.
            notificationManager.notify(getNextNotificationId(), notification);
        } catch (Exception e) {
            // Any exception while posting is logged and swallowed, so a failed post never reaches
            // the handle callers.
            Crashlytics.logException(e);
        }
    }

    private static void refreshInboxMessages(Context context, String gbUrl) {
        if (!TextUtils.isEmpty(gbUrl) && gbUrl.contains("m")) {
            Pattern pattern = Pattern.compile(".*://guide/([0-9]+)/.*");
            Matcher matcher = pattern.matcher(gbUrl);

            if (matcher.matches()) {
                try {
                    int guideId = Integer.parseInt(matcher.group(1));
                    // The message id comes from the i query parameter, which is 5 in that example.
                    // A missing or non-numeric i makes parseInt throw; the catch below prints the
                    // stack trace and nothing is queued.
                    int messageId = Integer.parseInt(Uri.parse(gbUrl).getQueryParameter("i"));

                    UpdateMessages.fromGuideId(guideId, messageId, context).queue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
