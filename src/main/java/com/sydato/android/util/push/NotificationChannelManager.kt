/*
 * Registers a fixed set of notification channels when constructed and keeps one shared instance.
 * initialize must run before anything reads instance. On API 26 and above, construction pairs each
 * channel id with the name resource at the same array index and creates that channel with default
 * importance. Below API 26, construction creates nothing.
 */
package com.sydato.android.util.push

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import com.sydato.android.R

/**
 * Creates the app's notification channels and exposes their ids and name resources.
 */
class NotificationChannelManager(context: Context) {

    companion object {

        /**
         * Reading this before initialize throws UninitializedPropertyAccessException. Each call to
         * initialize builds a new instance and registers every channel again.
         */
        lateinit var instance: NotificationChannelManager

        fun initialize(context: Context) {
            instance = NotificationChannelManager(context)
        }

        @JvmStatic
        val guideNotificationChannelId = "guideNotificationChannel"
        val guideNotificationChannelNameRes = R.string.guide_notification_channel_name

        @JvmStatic
        val messagesChannelId = "messagesChannel"

        val messagesChannelNameRes = R.string.messages_channel_name

        @JvmStatic
        val alertsChannelId = "alertsChannel"

        val alertsChannelNameRes = R.string.alerts_channel_name

        @JvmStatic
        val sessionRemindersChannelId = "sessionReminders"

        val sessionRemindersChannelNameRes = R.string.session_reminders_channel_name

        @JvmStatic
        val toursMediaChannelId = "tourMedia"

        val toursMediaChannelNameRes = R.string.tours_audio_channel_name

        @JvmStatic
        val connectionsChannelId = "connectionsChannel"

        val connectionsChannelNameRes = R.string.connections_channel_name

        @JvmStatic
        val interactUploadsChannelId = "interactUploads"

        val interactUploadsChannelNameRes = R.string.interact_uploads_channel_name
   }

    /**
     * This array must stay index-aligned with channelNames. Its order differs from the declaration
     * order above, and both arrays follow the same order.
     */
    private val channelIds = arrayOf(
        guideNotificationChannelId,
        messagesChannelId,
        alertsChannelId,
        connectionsChannelId,
        sessionRemindersChannelId,
        toursMediaChannelId,
        interactUploadsChannelId
    )

    /**
     * If this array were shorter than channelIds, the init loop would throw
     * ArrayIndexOutOfBoundsException.
     */
    private val channelNames = arrayOf(
        guideNotificationChannelNameRes,
        messagesChannelNameRes,
        alertsChannelNameRes,
        connectionsChannelNameRes,
        sessionRemindersChannelNameRes,
        toursMediaChannelNameRes,
        interactUploadsChannelNameRes
    )

    init {
        // NotificationChannel exists only from API 26, which is why createChannel is marked
        // @TargetApi.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            for (i in channelIds.indices) {
                createChannel(channelIds[i], channelNames[i], context, notificationManager)
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel(id: String, nameResId: Int, context: Context, notificationManager: NotificationManager) {
        // The name is resolved in the locale current at creation. Creating a channel whose id
        // already exists updates that channel's name instead of adding a duplicate.
        val notificationChannel = NotificationChannel(id, context.getString(nameResId), NotificationManager.IMPORTANCE_DEFAULT)
        notificationManager.createNotificationChannel(notificationChannel)
    }

}
