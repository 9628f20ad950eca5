/*
 * Runs the real DomainChecker against a local server with a dead URL, a 404 path and two answering
 * paths.
 */
package com.garvito.app

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DomainCheckerTest {

    @Test
    fun firstDomainAnsweringBelow400Wins() {
        // A server that is started and stopped at once leaves a URL whose port refuses
        // connections.
        val down = localServer().apply { stop(0) }.url("/")
        val server = localServer("/missing/" to (404 to ""), "/up/" to (200 to "ok"), "/later/" to (200 to "ok"))
        try {
            val found = runBlocking {
                DomainChecker.findAvailable(listOf(down, server.url("/missing/"), server.url("/up/"), server.url("/later/")))
            }
            assertEquals(server.url("/up/"), found)
            assertNull(runBlocking { DomainChecker.findAvailable(listOf(down, server.url("/missing/"))) })
        } finally {
            server.stop(0)
        }
    }
}
