/*
 * Covers the push side of the app. It checks the per-user topic taken from the dle_user_id cookie
 * after each page load, and the one-time notification permission dialog. It also checks the
 * category subscriptions that follow the dialog whatever the answer, the once-per-install topic
 * setup, and a received message shown as a notification that opens its URL.
 */
package com.garvito.app

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.webkit.CookieManager
import androidx.appcompat.app.AlertDialog
import com.google.firebase.messaging.RemoteMessage
import io.mockk.verify
import io.mockk.verifyOrder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PushTest : AppTest() {

    private val cookies get() = CookieManager.getInstance()

    private fun verifyCategoriesSubscribed(times: Int) =
        GarvitoFirebaseService.TOPICS.forEach { verify(exactly = times) { messaging.subscribeToTopic(it) } }

    @Test
    fun userCookieDrivesThePersonalTopic() {
        val activity = start().get()
        cookies.setCookie(primary, "dle_user_id=42")
        // Two loads with the same id subscribe only once.
        activity.pageFinished(primary)
        activity.pageFinished(primary)
        verify(exactly = 1) { messaging.subscribeToTopic("user_42") }
        cookies.setCookie(primary, "dle_user_id=7")
        activity.pageFinished(primary)
        // A changed id drops the old user topic before taking the new one.
        verifyOrder {
            messaging.unsubscribeFromTopic("user_42")
            messaging.subscribeToTopic("user_7")
        }
        // Logged out: a user id of 0, one not all digits, or no cookie at all.
        for (loggedOut in listOf("dle_user_id=0", "dle_user_id=4x2", null)) {
            cookies.setCookie(primary, "dle_user_id=42")
            activity.pageFinished(primary)
            if (loggedOut == null) cookies.removeAllCookies(null) else cookies.setCookie(primary, loggedOut)
            activity.pageFinished(primary)
        }
        // Four unsubscriptions from user_42: one when the id changed to 7, then one for each of
        // the three logged-out forms, each after the id had been set back to 42.
        verify(exactly = 4) { messaging.unsubscribeFromTopic("user_42") }
    }

    @Test
    fun permissionDialogShowsOnceAndAcceptingAsksAndroid() {
        val activity = start().get()
        activity.pageFinished(primary)
        activity.pageFinished(primary)
        // Two page loads bring one dialog, and nothing is subscribed before the user answers.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        verifyCategoriesSubscribed(0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions)
        // Even a denied permission leads to the category subscriptions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        verifyCategoriesSubscribed(1)
    }

    @Test
    fun decliningTheDialogStillSetsUpTopics() {
        val activity = start().get()
        activity.pageFinished(primary)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // Declining in the dialog still subscribes every category once.
        verifyCategoriesSubscribed(1)
    }

    @Test
    fun grantedPermissionSetsUpTopicsAtStart() {
        // With the permission already granted, the start alone sets up the topics, before any page
        // has loaded.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        start()
        verifyCategoriesSubscribed(1)
    }

    @Test
    fun topicsAreSetUpOnceForTheSwitchedOnCategories() {
        // Switching chat off before the first setup keeps it out of the subscriptions; the second
        // setup call adds nothing.
        GarvitoFirebaseService.setTopicEnabled(app, GarvitoFirebaseService.TOPIC_CHAT, false)
        GarvitoFirebaseService.initTopicsIfNeeded(app)
        GarvitoFirebaseService.initTopicsIfNeeded(app)
        listOf("movies", "series", "messages").forEach { verify(exactly = 1) { messaging.subscribeToTopic(it) } }
        verify(exactly = 0) { messaging.subscribeToTopic("chat") }
    }

    @Test
    fun receivedMessageBecomesANotificationThatOpensItsUrl() {
        val service = Robolectric.setupService(GarvitoFirebaseService::class.java)
        // A data-only message, so its title and body come from the data keys.
        service.onMessageReceived(
            RemoteMessage.Builder("app").addData("title", "Νέα ταινία").addData("body", "Δείτε την τώρα")
                .addData("url", "${primary}movies/9").build()
        )
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Νέα ταινία", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Δείτε την τώρα", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val tap = shadowOf(notification.contentIntent).savedIntent
        // Started as MainActivity, the tap intent loads the message's url.
        assertEquals("${primary}movies/9", start(tap).get().loadedUrl())
    }
}
