/*
 * Drives MainActivity through its lifecycle and WebView client. It covers how the activity picks
 * and falls back between domains, which URLs it accepts from intents, which links stay inside the
 * WebView, and how Back, the settings button, recreation and pausing behave. It also checks that
 * OfflineActivity's retry needs a connection. Outcomes are read from the WebView's last loaded URL
 * and from Robolectric's queue of started activities.
 */
package com.garvito.app

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.mockk.coEvery
import io.mockk.coVerify
import io.mockk.every
import io.mockk.mockk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MainActivityTest : AppTest() {

    private val mirror = MainActivity.DOMAINS[1]

    /**
     * Each call takes the next started activity off the queue and gives null when none is left, so
     * checks follow the order of starts.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * MockK is strict, so the client may read only these two properties of the request.
     */
    private fun request(url: String, mainFrame: Boolean = true) = mockk<WebResourceRequest> {
        every { this@mockk.url } returns Uri.parse(url)
        every { isForMainFrame } returns mainFrame
    }

    private fun MainActivity.client() = shadowOf(webView()).webViewClient

    @Test
    fun offlineStartOpensTheOfflineScreenAndFinishes() {
        setOnline(false)
        val activity = start().get()
        assertEquals(OfflineActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(activity.isFinishing)
        assertNull(activity.loadedUrl())
    }

    @Test
    fun onlineStartLoadsTheAnsweringDomain() {
        // Stubbed for the exact DOMAINS list, so the mirror comes back only if the activity probes
        // the whole list; any other argument hits the base stub, which returns primary.
        coEvery { DomainChecker.findAvailable(MainActivity.DOMAINS) } returns mirror
        val activity = start().get()
        println("MainActivity loaded: ${activity.loadedUrl()}")
        assertEquals(mirror, activity.loadedUrl())
    }

    @Test
    fun noDomainAnsweringOpensTheOfflineScreen() {
        coEvery { DomainChecker.findAvailable(any()) } returns null
        val activity = start().get()
        assertEquals(OfflineActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deepLinksAtStartLoadOnlyAppUrls() {
        // A relative path is resolved against the primary domain: "movies/7" becomes primary
        // followed by "movies/7".
        val relative = Intent().putExtra(MainActivity.EXTRA_OPEN_URL, "movies/7")
        assertEquals("${primary}movies/7", start(relative).get().loadedUrl())
        val appUrl = Intent(Intent.ACTION_VIEW, Uri.parse("${mirror}series/3"))
        assertEquals("${mirror}series/3", start(appUrl).get().loadedUrl())
        // A URL on no app domain is dropped, and the start page is loaded instead.
        val foreign = Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example/x"))
        assertEquals(primary, start(foreign).get().loadedUrl())
    }

    @Test
    fun newIntentLoadsOnlyAppUrls() {
        val controller = start()
        // This URL is outside the app's domains, so the page stays on primary.
        controller.newIntent(Intent().putExtra(MainActivity.EXTRA_OPEN_URL, "https://sub.primary-site.example/"))
        assertEquals(primary, controller.get().loadedUrl())
        controller.newIntent(Intent().putExtra(MainActivity.EXTRA_OPEN_URL, "${primary}news"))
        assertEquals("${primary}news", controller.get().loadedUrl())
    }

    @Test
    fun appLinksStayInTheWebViewOthersOpenOutside() {
        val activity = start().get()
        // false lets the WebView load the link itself; true means the link went to another app by
        // ACTION_VIEW.
        assertFalse(activity.client().shouldOverrideUrlLoading(activity.webView(), request("${mirror}page")))
        assertNull(nextStarted())
        assertTrue(activity.client().shouldOverrideUrlLoading(activity.webView(), request("https://elsewhere.example/a")))
        val outside = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals("https://elsewhere.example/a", outside.dataString)
        // Non-web schemes leave the app the same way.
        assertTrue(activity.client().shouldOverrideUrlLoading(activity.webView(), request("mailto:info@garvito.example")))
        assertEquals("mailto:info@garvito.example", nextStarted()?.dataString)
    }

    @Test
    fun mainFrameErrorsFallBackToTheMirrorThenGoOffline() {
        val activity = start().get()
        val error = mockk<WebResourceError>()
        // A failing sub-resource, such as an image, changes nothing.
        activity.client().onReceivedError(activity.webView(), request("${primary}img.png", mainFrame = false), error)
        assertEquals(primary, activity.loadedUrl())
        // A failing main page on primary switches to the mirror, and a failing mirror ends on the
        // offline screen.
        activity.client().onReceivedError(activity.webView(), request(primary), error)
        assertEquals(mirror, activity.loadedUrl())
        assertFalse(activity.isFinishing)
        activity.client().onReceivedError(activity.webView(), request(mirror), error)
        assertEquals(OfflineActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backWalksTheWebViewHistoryThenLeaves() {
        val activity = start().get()
        val web = shadowOf(activity.webView())
        // Back goes one page back while the WebView has history, and closes the activity once it
        // has none.
        web.setCanGoBack(true)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(activity.isFinishing)
        web.setCanGoBack(false)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun settingsButtonOpensSettingsAndHidesWhileScrollingDown() {
        val activity = start().get()
        val fab = activity.findViewById<FloatingActionButton>(R.id.fabSettings)
        fab.performClick()
        assertEquals(SettingsActivity::class.java.name, nextStarted()?.component?.className)
        val web: WebView = activity.webView()
        // Scrolling down from 0 to 20 hides the button, moving up to 12 keeps it hidden, and
        // reaching the top shows it. The isOrWillBe checks also count an animation still running.
        web.scrollTo(0, 20)
        assertTrue(fab.isOrWillBeHidden)
        web.scrollTo(0, 12)
        assertTrue(fab.isOrWillBeHidden)
        web.scrollTo(0, 0)
        assertTrue(fab.isOrWillBeShown)
    }

    @Test
    fun recreatingKeepsTheWebViewWithoutProbingAndPauseStoresTheUrl() {
        val controller = start()
        // The history that the WebView records as pages load.
        shadowOf(controller.get().webView()).pushEntryToHistory("${primary}news")
        controller.recreate()
        // Only one probe in all: the recreated activity keeps the page instead of probing again.
        coVerify(exactly = 1) { DomainChecker.findAvailable(any()) }
        assertEquals("${primary}news", controller.get().webView().url)
        controller.newIntent(Intent().putExtra(MainActivity.EXTRA_OPEN_URL, "${primary}forum"))
        controller.pause()
        // Pausing saves the current URL under last_url, here the page opened by the new intent.
        val prefs = app.getSharedPreferences("garvito_prefs", 0)
        assertEquals("${primary}forum", prefs.getString("last_url", null))
    }

    @Test
    fun offlineRetryReturnsOnlyWhenOnline() {
        setOnline(false)
        // Built on its own with the network offline, so the first tap must do nothing.
        val offline = Robolectric.buildActivity(OfflineActivity::class.java).setup().get()
        val retry = offline.findViewById<android.view.View>(R.id.btnRetry)
        retry.performClick()
        assertNull(nextStarted())
        assertFalse(offline.isFinishing)
        setOnline(true)
        retry.performClick()
        assertEquals(MainActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(offline.isFinishing)
    }
}
