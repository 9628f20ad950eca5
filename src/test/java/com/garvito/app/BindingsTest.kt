/*
 * Checks that each generated view binding finds its layout's views as direct children of the root.
 * It also checks that bind fails with a NullPointerException naming the first required id it
 * cannot find.
 */
package com.garvito.app

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garvito.app.databinding.ActivityMainBinding
import com.garvito.app.databinding.ActivityOfflineBinding
import com.garvito.app.databinding.ActivitySettingsBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    /**
     * Material components refuse to inflate without a Material theme, so the layouts need this
     * wrapper.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Material3_DayNight_NoActionBar)
    private val inflater = LayoutInflater.from(context)

    @Test
    fun eachBindingBindsItsOwnLayout() {
        val main = ActivityMainBinding.inflate(inflater)
        assertSame(main.root, main.webView.parent)
        assertEquals(R.id.fabSettings, main.fabSettings.id)
        val offline = ActivityOfflineBinding.inflate(inflater)
        assertSame(offline.root, offline.btnRetry.parent)
        assertEquals(R.id.tvOfflineTitle, offline.tvOfflineTitle.id)
        val settings = ActivitySettingsBinding.inflate(inflater)
        assertSame(settings.root, settings.tvVersion.parent)
        assertEquals(R.id.switchChat, settings.switchChat.id)
    }

    @Test
    fun bindNamesTheFirstMissingView() {
        // Inflated with no parent, so a child can be removed from the root before binding.
        val root = inflater.inflate(R.layout.activity_settings, null) as ViewGroup
        root.removeView(root.findViewById(R.id.tvVersion))
        val missing = assertThrows(NullPointerException::class.java) { ActivitySettingsBinding.bind(root) }
        // The message carries the full resource name of the id, with package and type.
        assertEquals("Missing required view with ID: com.garvito.app:id/tvVersion", missing.message)
        // A root that is no ViewGroup has no children to find.
        val leaf = assertThrows(NullPointerException::class.java) { ActivityMainBinding.bind(View(context)) }
        // With no view found at all, the first one checked is fabSettings.
        assertEquals("Missing required view with ID: com.garvito.app:id/fabSettings", leaf.message)
    }
}
