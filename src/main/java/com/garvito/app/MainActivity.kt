/*
 * Hosts the app's web content in one WebView, first choosing a reachable entry of DOMAINS through
 * DomainChecker, then moving to the next domain on a main-frame load error, or handing off to
 * OfflineActivity when no domain is left. Every finished page load drives three follow-ups in
 * order: syncing a per-user FCM topic from the dle_user_id cookie, offering the notification
 * permission dialog once, and a throttled update check. Links and incoming URLs stay in the
 * WebView only when their host is in DOMAIN_HOSTS; other links go to outside handlers and other
 * incoming URLs are dropped. WebView state, back navigation and pause/resume follow the activity
 * lifecycle.
 */
package com.garvito.app

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.messaging.FirebaseMessaging
import com.garvito.app.databinding.ActivityMainBinding
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    @Volatile
    private var subscribedUserId: String? = null
    /**
     * Limits maybeCheckForUpdate to one attempt per activity instance, even though onPageFinished
     * runs for every page.
     */
    private var updateCheckDone = false

    @Volatile
    private var currentBaseUrl = DOMAINS[0]

    /**
     * Registered as a field because activity result launchers must be registered before the
     * activity starts; the result goes to onNotificationPermissionResult whether or not it was
     * granted.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> onNotificationPermissionResult(granted) }

    // ─── Lifecycle ────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupInsets()
        // Settings, client, bridge and scroll listener are all in place before any URL is loaded
        // below, so they apply to the first page too.
        setupWebView()
        setupFab()
        setupBackHandler()
        requestNotificationPermission()
        // When offline nothing is restored or loaded; goOffline finishes this activity.
        if (!NetworkUtils.isOnline(this)) { goOffline(); return }
        // Here intent data wins over the EXTRA_OPEN_URL extra, the reverse of the order in
        // onNewIntent.
        val deepLink = intent?.data?.toString() ?: intent?.getStringExtra(EXTRA_OPEN_URL)
        // On recreation the WebView restores its own history and the deep link is not used; only a
        // fresh start probes the domains.
        if (savedInstanceState != null) binding.webView.restoreState(savedInstanceState)
        else loadBestDomain(deepLink)
    }

    override fun onResume() { super.onResume(); binding.webView.onResume() }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
        binding.webView.url?.let {
            // commit() writes synchronously, so the URL is on disk before onPause returns; nothing
            // is written when the WebView has no URL yet.
            getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY_LAST_URL, it).commit()
        }
    }

    override fun onDestroy() {
        // Remove the WebView from the root before destroying it.
        binding.root.removeView(binding.webView)
        binding.webView.stopLoading()
        // After destroy the WebView must not be touched again, which is why this runs last before
        // super.
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.webView.saveState(outState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // For an activity that is already running, the extra is read first, then the intent data;
        // with neither, nothing happens.
        val url = intent.getStringExtra(EXTRA_OPEN_URL) ?: intent.data?.toString() ?: return
        if (!isAppUrl(url)) {
            Log.w(TAG, "Ignoring URL outside app domains: $url")
            return
        }
        binding.webView.loadUrl(url)
    }

    private fun isAppUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        val scheme = uri.scheme ?: return false
        val isWeb = scheme.equals("https", ignoreCase = true) || scheme.equals("http", ignoreCase = true)
        return isWeb && uri.host in DOMAIN_HOSTS
    }

    // ─── Setup ────────────────────────────────────────────────────────────────

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webView.settings.apply {
            javaScriptEnabled          = true
            domStorageEnabled          = true
            databaseEnabled            = true
            cacheMode                  = WebSettings.LOAD_DEFAULT
            mediaPlaybackRequiresUserGesture = false
            // An https page can't pull in http subresources.
            mixedContentMode           = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            allowFileAccess            = false
            allowContentAccess         = false
            // Keeps the stock user agent and appends " GarvitoApp"; a null default becomes an
            // empty prefix.
            userAgentString            = "${userAgentString ?: ""}$USER_AGENT_SUFFIX"
        }

        // Enable algorithmic darkening where the WebView supports it.
        if (androidx.webkit.WebViewFeature.isFeatureSupported(androidx.webkit.WebViewFeature.ALGORITHMIC_DARKENING)) {
            androidx.webkit.WebSettingsCompat.setAlgorithmicDarkeningAllowed(
                binding.webView.settings, true
            )
        }

        binding.webView.webViewClient = GarvitoWebViewClient()
        // Every page loaded in this WebView can call the bridge as window.GarvitoApp.
        binding.webView.addJavascriptInterface(GarvitoJsBridge(this), "GarvitoApp")

        // Only moves larger than SCROLL_HIDE_THRESHOLD react: scrolling from 100 to 120 (delta 20)
        // hides the button, 120 to 100 shows it, and a 5 px change leaves it as it is.
        binding.webView.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            val delta = scrollY - oldScrollY
            when {
                delta > SCROLL_HIDE_THRESHOLD  -> binding.fabSettings.hide()
                delta < -SCROLL_HIDE_THRESHOLD -> binding.fabSettings.show()
            }
        }
    }

    // Side system bar insets pad the root; top and bottom insets pad the WebView.
    private fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, 0, systemBars.right, 0)
            binding.webView.setPadding(0, systemBars.top, 0, systemBars.bottom)
            // Insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    private fun setupFab() {
        binding.fabSettings.setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
    }

    private fun setupBackHandler() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.webView.canGoBack()) binding.webView.goBack()
                else { isEnabled = false; onBackPressedDispatcher.onBackPressed() }
            }
        })
    }

    // ─── Navigation ───────────────────────────────────────────────────────────

    private fun goOffline() {
        binding.progressBar.visibility = View.GONE
        startActivity(Intent(this, OfflineActivity::class.java)); finish()
    }

    private fun loadBestDomain(startUrl: String? = null) {
        binding.progressBar.visibility = View.VISIBLE
        // Runs in lifecycleScope, so the work is cancelled if the activity is destroyed while
        // DomainChecker is still probing.
        lifecycleScope.launch {
            val domain = DomainChecker.findAvailable(DOMAINS)
            if (domain == null) { if (!isFinishing) goOffline(); return@launch }
            if (isFinishing) return@launch
            currentBaseUrl = domain
            // Relative paths are appended to the domain; full URLs load only when
            // they point to one of DOMAINS.
            val url = if (startUrl != null && !startUrl.startsWith("http")) domain + startUrl else startUrl
            binding.webView.loadUrl(url?.takeIf { isAppUrl(it) } ?: domain)
        }
    }

    // ─── FCM topic subscription ───────────────────────────────────────────────

    // Subscribe/unsubscribe from the user's personal topic based on the
    // dle_user_id cookie. Called on every onPageFinished.
    //
    //  - subscribedUserId prevents re-subscribing to the same user
    //  - a user id of 0 counts as no logged-in user
    private fun checkUserCookieAndSubscribe(url: String) {
        val cookieStr = CookieManager.getInstance().getCookie(url) ?: ""
        // From "a=1; dle_user_id=42; b=2" this yields "42"; a missing cookie, an empty value,
        // non-digits or "0" give null, which counts as logged out.
        val userId = cookieStr.split(";")
            .map { it.trim() }
            .firstOrNull { it.startsWith("dle_user_id=") }
            ?.removePrefix("dle_user_id=")?.trim()
            ?.takeIf { it.isNotEmpty() && it.all { c -> c.isDigit() } && it != "0" }

        when {
            // Changing users drops the previous topic first; the new id is recorded at once,
            // before the subscribe task completes.
            userId != null && subscribedUserId != userId -> {
                subscribedUserId?.let { old ->
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("user_$old")
                    Log.d(TAG, "Unsubscribed from user_$old (user changed)")
                }
                subscribedUserId = userId
                FirebaseMessaging.getInstance().subscribeToTopic("user_$userId")
                    .addOnSuccessListener { Log.d(TAG, "Subscribed to user_$userId via cookie") }
                    .addOnFailureListener { e -> Log.w(TAG, "Subscribe failed: user_$userId", e) }
            }
            // Logout: the cookie is gone but a topic is still held, so it is left and the record
            // cleared.
            userId == null && subscribedUserId != null -> {
                val oldUserId = subscribedUserId
                FirebaseMessaging.getInstance().unsubscribeFromTopic("user_$oldUserId")
                    .addOnSuccessListener { Log.d(TAG, "Unsubscribed user_$oldUserId (logout)") }
                    .addOnFailureListener { e -> Log.w(TAG, "Unsubscribe failed", e) }
                subscribedUserId = null
            }
        }
    }

    // ─── POST_NOTIFICATIONS (Android 13+) ─────────────────────────────────────

    private fun requestNotificationPermission() {
        // Below Android 13 no runtime permission exists, so topics are set up at once; on 13+ they
        // are set up here only when already granted, otherwise later by the dialog or the
        // permission result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            GarvitoFirebaseService.initTopicsIfNeeded(this); return
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) GarvitoFirebaseService.initTopicsIfNeeded(this)
    }

    private fun onNotificationPermissionResult(granted: Boolean) {
        Log.d(TAG, "POST_NOTIFICATIONS granted=$granted")
        // Topics are initialised whether or not the permission was granted.
        GarvitoFirebaseService.initTopicsIfNeeded(this)
    }

    // Shown at most once, from onPageFinished, while the permission is
    // not granted and has not been asked for yet.
    private fun maybeShowNotificationDialog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        if (isFinishing || isDestroyed) return
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) return
        val prefs = getSharedPreferences(PREFS, MODE_PRIVATE)
        if (prefs.getBoolean(KEY_NOTIFICATION_ASKED, false)) return
        // The flag is stored before the dialog shows, so dismissing it by back or an outside tap
        // still prevents it from ever appearing again.
        prefs.edit().putBoolean(KEY_NOTIFICATION_ASKED, true).apply()

        MaterialAlertDialogBuilder(this)
            .setIcon(R.drawable.ic_notification)
            .setTitle("Ειδοποιήσεις MovieHub")
            .setMessage(
                "Θέλετε ειδοποιήσεις για νέες ταινίες/σειρές, " +
                "νέα επεισόδια και προσωπικά μηνύματα;\n\n" +
                "Μπορείτε να τις απενεργοποιήσετε ανά κατηγορία στις Ρυθμίσεις."
            )
            .setPositiveButton("Ναι, θέλω") { _, _ ->
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
            .setNegativeButton("Όχι ευχαριστώ") { dialog, _ ->
                dialog.dismiss()
                // Topics are still set up without the permission.
                GarvitoFirebaseService.initTopicsIfNeeded(this)
            }
            .show()
    }

    // ─── Update check ─────────────────────────────────────────────────────────

    // Runs at most once per activity instance and at most once every 24 hours,
    // using a timestamp in SharedPreferences.
    private fun maybeCheckForUpdate() {
        if (updateCheckDone) return
        // Set before the time check, so later page loads skip even when the interval has not
        // elapsed.
        updateCheckDone = true

        val prefs = getSharedPreferences(PREFS, MODE_PRIVATE)
        val lastCheck = prefs.getLong(KEY_LAST_UPDATE_CHECK, 0L)
        val now = System.currentTimeMillis()
        // Example: a check 10 hours ago gives 36,000,000 ms, below the 86,400,000 ms interval, so
        // it returns; the default of 0 makes the first run always check.
        if (now - lastCheck < UPDATE_CHECK_INTERVAL_MS) return
        // The timestamp is saved before the network call, so a failed or empty check still waits
        // the full interval.
        prefs.edit().putLong(KEY_LAST_UPDATE_CHECK, now).apply()

        lifecycleScope.launch {
            val info = UpdateChecker.check(2) ?: return@launch
            // The activity may have finished while the check was running, and a dialog can't be
            // shown then.
            if (isFinishing || isDestroyed) return@launch
            showUpdateDialog(info)
        }
    }

    private fun showUpdateDialog(info: UpdateInfo) {
        // Gives "Έκδοση <versionName>", then a blank line and the changelog only when it has
        // non-blank text.
        val message = buildString {
            append("Έκδοση ${info.versionName}")
            if (info.changelog.isNotBlank()) append("\n\n${info.changelog}")
        }
        MaterialAlertDialogBuilder(this)
            .setIcon(R.drawable.ic_download)
            .setTitle("Νέα έκδοση διαθέσιμη")
            .setMessage(message)
            .setPositiveButton("Ενημέρωση") { _, _ ->
                try {
                    // A malformed URL or no app able to open it is logged instead of crashing.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.apkUrl)))
                } catch (e: Exception) {
                    Log.w(TAG, "Cannot open APK URL", e)
                }
            }
            .setNegativeButton("Αργότερα", null)
            .show()
    }

    // ─── WebViewClient ────────────────────────────────────────────────────────

    inner class GarvitoWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            binding.progressBar.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView, url: String) {
            binding.progressBar.visibility = View.GONE
            // Each step runs on every finished page; the guards inside each method decide whether
            // it does anything.
            checkUserCookieAndSubscribe(url)
            maybeShowNotificationDialog()
            maybeCheckForUpdate()
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // URLs with no host, such as mailto: and tel:, open in their handler outside.
            val host = request.url.host
            return if (host in DOMAIN_HOSTS) {
                false // Load within WebView
            } else {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, request.url).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    })
                } catch (e: Exception) {
                    Log.w(TAG, "Cannot open external URL: ${request.url}", e)
                }
                true
            }
        }

        // Only main-frame errors switch to the next domain; after the last one
        // the app goes offline.
        override fun onReceivedError(
            view: WebView, request: WebResourceRequest,
            error: WebResourceError,
        ) {
            // Failed images, scripts and other subresources are ignored.
            if (!request.isForMainFrame) return
            val currentUrl = view.url ?: return
            val currentHost = Uri.parse(currentUrl).host
            // An error on the first domain loads the second; an error on the last domain, or on a
            // host not in DOMAINS (index -1), goes offline.
            val index = DOMAINS.indexOfFirst { Uri.parse(it).host == currentHost }
            if (index != -1 && index + 1 < DOMAINS.size) {
                val nextDomain = DOMAINS[index + 1]
                currentBaseUrl = nextDomain
                view.loadUrl(nextDomain)
            } else {
                if (!isFinishing) goOffline()
            }
        }
    }

    companion object {
        private const val TAG                = "MainActivity"
        /**
         * Internal so other classes in the module can open the same preferences file.
         */
        internal const val PREFS             = "garvito_prefs"
        private const val KEY_NOTIFICATION_ASKED  = "notification_permission_asked"
        private const val KEY_LAST_URL       = "last_url"
        private const val KEY_LAST_UPDATE_CHECK = "last_update_check"
        private const val SCROLL_HIDE_THRESHOLD = 8
        /**
         * 86,400,000 ms.
         */
        private const val UPDATE_CHECK_INTERVAL_MS = 24L * 60 * 60 * 1000  // 24h
        private const val USER_AGENT_SUFFIX = " GarvitoApp"

        /**
         * Intent extra name that onCreate and onNewIntent read the URL to open from.
         */
        const val EXTRA_OPEN_URL = "extra_open_url"

        /**
         * Order matters: the first entry is the starting value of currentBaseUrl, and
         * onReceivedError always moves to the entry after the failed one.
         */
        val DOMAINS = listOf(
            "https://primary-site.example/",
            "https://mirror-site.example/",
        )

        // Parsed once from DOMAINS — used in shouldOverrideUrlLoading to decide
        // whether to open in-app or in the system browser.
        private val DOMAIN_HOSTS = DOMAINS.mapNotNull { Uri.parse(it).host }.toSet()
    }
}
