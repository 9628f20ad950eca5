/*
 * Subclasses get MainActivity under Robolectric with every outside dependency answered by MockK.
 * The @Before stubs run first, a test may override them with its own coEvery, and @After undoes
 * them all. start uses setClass, so any intent, even one saved in a notification, reaches
 * MainActivity; it then runs the activity through resume. Tests observe the activity through the
 * shadow WebView's last loaded URL and by replaying the page-finished callback. localServer and
 * url serve the tests of the classes that make real HTTP requests.
 */
package com.garvito.app

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.webkit.WebView
import androidx.webkit.WebSettingsCompat
import com.sun.net.httpserver.HttpServer
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import io.mockk.Runs
import io.mockk.coEvery
import io.mockk.every
import io.mockk.just
import io.mockk.mockk
import io.mockk.mockkObject
import io.mockk.mockkStatic
import io.mockk.unmockkAll
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.InetAddress
import java.net.InetSocketAddress

// Runs the app under Robolectric. What this host lacks is stood in for: the WebView APK behind
// WebSettingsCompat, the domain probe and the update check (answers set per test), and Play
// services behind FirebaseMessaging (a mock that records topic calls).
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    protected val primary = MainActivity.DOMAINS[0]
    /**
     * A strict mock: any call on it that is not stubbed below throws.
     */
    protected val messaging = mockk<FirebaseMessaging>()
    protected val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun stubHost() {
        mockkStatic(WebSettingsCompat::class)
        every { WebSettingsCompat.setAlgorithmicDarkeningAllowed(any(), any()) } just Runs
        // Both are Kotlin objects shared by every test, so they stay mocked until unmockkAll in
        // unstubHost. A test changes an answer by declaring its own coEvery.
        mockkObject(DomainChecker, UpdateChecker)
        coEvery { DomainChecker.findAvailable(any()) } returns MainActivity.DOMAINS[0]
        coEvery { UpdateChecker.check(any(), any()) } returns null
        mockkStatic(FirebaseMessaging::class)
        every { FirebaseMessaging.getInstance() } returns messaging
        every { messaging.subscribeToTopic(any()) } returns Tasks.forResult(null)
        every { messaging.unsubscribeFromTopic(any()) } returns Tasks.forResult(null)
        // Without this, every start would take the offline path.
        setOnline(true)
    }

    // Robolectric's default network lacks internet capability.
    protected fun setOnline(online: Boolean) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @After
    fun unstubHost() = unmockkAll()

    // Starts MainActivity as the launcher does, or with the given intent.
    protected fun start(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)) =
        Robolectric.buildActivity(MainActivity::class.java, intent.setClass(app, MainActivity::class.java)).setup()

    protected fun MainActivity.webView(): WebView = findViewById(R.id.webView)

    /**
     * The URL last passed to loadUrl, or null when nothing was loaded.
     */
    protected fun MainActivity.loadedUrl(): String? = shadowOf(webView()).lastLoadedUrl

    // What the WebView reports when a page has finished loading.
    protected fun MainActivity.pageFinished(url: String) {
        // The client's callback is called directly, and idle then runs whatever it posted to the
        // main looper.
        shadowOf(webView()).webViewClient.onPageFinished(webView(), url)
        idle()
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()
}

// A local HTTP server on this machine; each path answers with its status and body.
fun localServer(vararg routes: Pair<String, Pair<Int, String>>): HttpServer =
    HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        routes.forEach { (path, answer) ->
            createContext(path) { exchange ->
                val body = answer.second.toByteArray()
                // An empty body gives a length of 0, which HttpServer sends as chunked with no
                // data.
                exchange.sendResponseHeaders(answer.first, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
        }
        start()
    }

/**
 * Port 0 at create time let the system pick a free port. This builds the URL from the address and
 * port actually bound, then appends path as it is.
 */
fun HttpServer.url(path: String) = "http://${address.address.hostAddress}:${address.port}$path"
