/*
 * Turns incoming push messages into notifications whose tap opens MainActivity, and keeps the push
 * topic subscriptions in step with per-category switches. The switches are stored in
 * MainActivity's preferences file under "topic_" plus the topic name, and each defaults to on.
 * setTopicEnabled writes a switch and at once subscribes or unsubscribes. initTopicsIfNeeded
 * subscribes every switched-on category once per install. Subscription calls finish in the
 * background, and a failure is only logged.
 */
package com.garvito.app

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class GarvitoFirebaseService : FirebaseMessagingService() {

    // Title and body come from the notification part, else from the data "title" and "body"; a
    // data "url" is opened by MainActivity when the notification is tapped.
    override fun onMessageReceived(message: RemoteMessage) {
        // Serves as both the notification id and the PendingIntent request code, so each message
        // gets its own notification and its own tap intent instead of replacing the previous one;
        // toInt keeps only the low 32 bits of the milliseconds.
        val id = System.currentTimeMillis().toInt()
        val open = Intent(this, MainActivity::class.java)
        message.data["url"]?.let { open.putExtra(MainActivity.EXTRA_OPEN_URL, it) }
        // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE. FLAG_UPDATE_CURRENT only
        // acts when a request code repeats, and then puts the newest extras into the existing
        // intent.
        val tap = PendingIntent.getActivity(
            this, id, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val manager = NotificationManagerCompat.from(this)
        // This runs on every message. Once the channel exists, the call keeps the importance and
        // settings it already has.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName("Ειδοποιήσεις").build()
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(message.notification?.title ?: message.data["title"])
            .setContentText(message.notification?.body ?: message.data["body"])
            .setContentIntent(tap)
            .setAutoCancel(true)
            .build()
        manager.notify(id, notification)
    }

    companion object {
        private const val TAG = "GarvitoFirebaseService"
        private const val KEY_TOPICS_INITIALIZED = "topics_initialized"
        private const val CHANNEL_ID = "garvito_notifications"

        // The notification categories of the settings screen; each topic has the same name.
        const val TOPIC_MOVIES = "movies"
        const val TOPIC_SERIES = "series"
        const val TOPIC_MESSAGES = "messages"
        const val TOPIC_CHAT = "chat"
        val TOPICS = listOf(TOPIC_MOVIES, TOPIC_SERIES, TOPIC_MESSAGES, TOPIC_CHAT)

        // A category is on until the user switches it off.
        fun isTopicEnabled(context: Context, topic: String): Boolean =
            prefs(context).getBoolean("topic_$topic", true)

        fun setTopicEnabled(context: Context, topic: String, enabled: Boolean) {
            prefs(context).edit().putBoolean("topic_$topic", enabled).apply()
            subscribe(topic, enabled)
        }

        // Subscribes to the switched-on categories on the first call per install; later calls do
        // nothing.
        fun initTopicsIfNeeded(context: Context) {
            val prefs = prefs(context)
            // The flag is written before subscribing, so a second call returns here even while the
            // first call's subscriptions are still pending.
            if (prefs.getBoolean(KEY_TOPICS_INITIALIZED, false)) return
            prefs.edit().putBoolean(KEY_TOPICS_INITIALIZED, true).apply()
            TOPICS.filter { isTopicEnabled(context, it) }.forEach { subscribe(it, true) }
        }

        private fun subscribe(topic: String, enabled: Boolean) {
            val messaging = FirebaseMessaging.getInstance()
            val task = if (enabled) messaging.subscribeToTopic(topic) else messaging.unsubscribeFromTopic(topic)
            task.addOnFailureListener { e -> Log.w(TAG, "Topic change failed: $topic", e) }
        }

        private fun prefs(context: Context) = context.getSharedPreferences(MainActivity.PREFS, Context.MODE_PRIVATE)
    }
}
