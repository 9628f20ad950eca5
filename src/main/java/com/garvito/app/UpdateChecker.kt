/*
 * Fetches a JSON release description on the IO dispatcher and returns an UpdateInfo only when the
 * release is newer than the running build. The default URL appends "update.json" to the first
 * domain with no separator, so that domain must end in a slash. Every failure becomes null after a
 * warning in the log.
 */
package com.garvito.app

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

data class UpdateInfo(val versionName: String, val changelog: String, val apkUrl: String)

object UpdateChecker {

    private const val TAG = "UpdateChecker"
    private const val TIMEOUT_MS = 10_000

    // The latest release's description: {"versionCode", "versionName", "changelog", "apkUrl"}.
    val UPDATE_URL = "${MainActivity.DOMAINS[0]}update.json"

    // Returns the latest release when its versionCode is higher than currentVersionCode; null when
    // it is not, and on any network or parse failure.
    suspend fun check(currentVersionCode: Int, url: String = UPDATE_URL): UpdateInfo? = withContext(Dispatchers.IO) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            val json = try {
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                // For a status of 400 or more, inputStream throws, so the body of a 404 is never
                // parsed.
                JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            } finally {
                connection.disconnect()
            }
            // Example: versionCode 3 against current 2 gives the release, and against current 3
            // gives null. A missing versionName or apkUrl throws; a missing changelog becomes an
            // empty string.
            if (json.getInt("versionCode") <= currentVersionCode) null
            else UpdateInfo(json.getString("versionName"), json.optString("changelog"), json.getString("apkUrl"))
        } catch (e: Exception) {
            Log.w(TAG, "Update check failed", e)
            null
        }
    }
}
