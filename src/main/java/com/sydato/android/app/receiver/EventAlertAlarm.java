/*
 * Turns a fired reminder alarm into a notification. It reads the guide id, event id and ad-hoc
 * flag from the alarm intent. It then loads the event, either from the user's own schedule items
 * or from the guide's event table, and posts a notification whose tap opens that event's details.
 */
package com.sydato.android.app.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydato.android.schedule.activity.EventDetailsActivity;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.util.push.NotificationChannelManager;
import com.sydato.android.util.push.PushNotificationHandler;
import com.sydato.persistence.AdHocScheduleItem;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.ScheduleReminderUtil;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.guideset.guide.Guide;

/**
 * Receives the reminder alarms of My Schedule events and the user's own items (ScheduleReminderUtil)
 * and shows the reminder on the session reminders channel: the guide's name and the event's; a tap
 * opens the event's details.
 */
public class EventAlertAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int guideId = intent.getIntExtra(ScheduleReminderUtil.EXTRA_GUIDE_ID, -1);
        long eventId = intent.getLongExtra(ScheduleReminderUtil.EXTRA_EVENT_ID, -1);
        boolean isAdHoc = intent.getBooleanExtra(ScheduleReminderUtil.EXTRA_IS_AD_HOC, false);
        Guide guide = GuideSet.get().getDownloadedWithId(guideId);
        // Only ad-hoc reminders look up the user's own item; for guide events the item stays null
        // and is never read.
        AdHocScheduleItem item = isAdHoc ? ScheduleUtil.getAdHocScheduleItem(context, guideId, eventId) : null;
        // The event stays null when the guide is not downloaded or the ad-hoc item no longer
        // exists. For guide events it is loaded from the DAO session opened for this guide id.
        GuideEvent event = guide == null ? null : isAdHoc ? (item != null ? new GuideEvent(item) : null)
                : Persistence.GUIDE_SESSION.get((long) guideId).getGuideEventDao().load(eventId);
        // Nothing to show, so the alarm is dropped without a notification.
        if (event == null) {
            return;
        }
        // NEW_TASK is needed because a receiver's context is not an Activity. The event id, cast
        // to int, serves as both notification id and request code: event 42 posts notification 42
        // with request code 42. A second reminder for it replaces the first, and
        // FLAG_UPDATE_CURRENT refreshes the existing PendingIntent's extras.
        Intent details = EventDetailsActivity.getIntent(context, guideId, eventId, isAdHoc)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify((int) eventId,
                PushNotificationHandler.makeNotificationBuilder(context,
                        NotificationChannelManager.getSessionRemindersChannelId(), guide.getName(), event.getName())
                        .setContentIntent(PendingIntent.getActivity(context, (int) eventId, details,
                                PendingIntent.FLAG_UPDATE_CURRENT))
                        .build());
    }
}
