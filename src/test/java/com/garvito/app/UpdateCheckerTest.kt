/*
 * Tests UpdateChecker against a local server for the version comparison and its failure cases. It
 * then uses a stubbed answer to check that MainActivity offers a newer release in a dialog after a
 * page load and opens its APK link on acceptance. Finally it checks that the app does not ask
 * again on later pages or in a new activity.
 */
package com.garvito.app

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import io.mockk.coEvery
import io.mockk.coVerify
import io.mockk.unmockkObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class UpdateCheckerTest : AppTest() {

    @Test
    fun onlyAHigherVersionCodeGivesTheRelease() {
        // The base class mocks UpdateChecker; this restores the real one for the HTTP calls.
        unmockkObject(UpdateChecker)
        val release = """{"versionCode": 3, "versionName": "1.2", "changelog": "Διορθώσεις", "apkUrl": "${primary}app.apk"}"""
        // The routes are a good release, malformed JSON, and a 404 that still carries a valid
        // body.
        val server = localServer("/new" to (200 to release), "/broken" to (200 to "{versionCode"), "/gone" to (404 to release))
        val down = localServer().apply { stop(0) }.url("/new")
        try {
            assertEquals(UpdateInfo("1.2", "Διορθώσεις", "${primary}app.apk"), runBlocking { UpdateChecker.check(2, server.url("/new")) })
            // Equal versionCodes give null, since only a higher one counts.
            assertNull(runBlocking { UpdateChecker.check(3, server.url("/new")) })
            for (failing in listOf(server.url("/broken"), server.url("/gone"), down)) {
                // The URL serves as the assertion message, naming the case that failed.
                assertNull(failing, runBlocking { UpdateChecker.check(2, failing) })
            }
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun newerReleaseIsOfferedAfterAPageAtMostOnceADay() {
        // Granted, so that the notification dialog stays away.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // This answers only for current code 2, so the dialog appears only if the build under test
        // passes versionCode 2.
        coEvery { UpdateChecker.check(2, any()) } returns UpdateInfo("1.2", "Διορθώσεις", "${primary}app.apk")
        val activity = start().get()
        activity.pageFinished(primary)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Έκδοση 1.2\n\nΔιορθώσεις", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("${primary}app.apk", open.dataString)

        activity.pageFinished("${primary}news")
        start().get().pageFinished(primary)
        // A second page and a new activity trigger no further check, so the limit holds beyond a
        // single activity.
        coVerify(exactly = 1) { UpdateChecker.check(any(), any()) }
    }
}
