/*
 * Probes base URLs one at a time on the IO dispatcher, each with one HTTP request, and returns the
 * first that answers below 400.
 */
package com.garvito.app

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

object DomainChecker {

    private const val TIMEOUT_MS = 3000

    // Tries the domains in their order, off the main thread; the first that answers with a status
    // below 400 wins, null when none does.
    suspend fun findAvailable(domains: List<String>): String? = withContext(Dispatchers.IO) {
        domains.firstOrNull { answers(it) }
    }

    private fun answers(url: String): Boolean = try {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            // Reading responseCode sends the request and waits for the status, so a 404 counts as
            // down and a 200 as up.
            connection.responseCode < 400
        } finally {
            connection.disconnect()
        }
    } catch (e: Exception) {
        // A bad URL, a refused connection or a timeout also counts as down, and the next domain is
        // tried.
        false
    }
}
