/*
 * Opens SettingsActivity and checks, in turn, the version label and the category switches. The
 * switches start from the stored choices and write them back with a topic call on each flip. The
 * test then presses the external page button and the toolbar's back arrow.
 */
package com.garvito.app

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.children
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.materialswitch.MaterialSwitch
import io.mockk.verify
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SettingsActivityTest : AppTest() {

    @Test
    fun settingsShowAndChangeTheNotificationCategories() {
        GarvitoFirebaseService.setTopicEnabled(app, GarvitoFirebaseService.TOPIC_SERIES, false)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The test build's versionName is 1.1.
        assertEquals("Έκδοση 1.1", activity.findViewById<TextView>(R.id.tvVersion).text.toString())
        assertFalse(activity.findViewById<MaterialSwitch>(R.id.switchSeries).isChecked)

        val movies = activity.findViewById<MaterialSwitch>(R.id.switchMovies)
        assertTrue(movies.isChecked)
        // A click flips the switch, which stores the choice and unsubscribes the topic; the second
        // click undoes both.
        movies.performClick()
        assertFalse(GarvitoFirebaseService.isTopicEnabled(app, GarvitoFirebaseService.TOPIC_MOVIES))
        verify { messaging.unsubscribeFromTopic("movies") }
        movies.performClick()
        assertTrue(GarvitoFirebaseService.isTopicEnabled(app, GarvitoFirebaseService.TOPIC_MOVIES))
        verify { messaging.subscribeToTopic("movies") }

        activity.findViewById<View>(R.id.btnWarpDownload).performClick()
        val warp = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, warp.action)
        assertEquals("https://one.one.one.one/", warp.dataString)

        // The first ImageButton in the toolbar is taken as its navigation button.
        activity.findViewById<MaterialToolbar>(R.id.toolbar).children.first { it is ImageButton }.performClick()
        assertTrue(activity.isFinishing)
    }
}
