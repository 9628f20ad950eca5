/*
 * Settings screen: shows the installed version, binds one switch per notification category to the
 * stored choice for its topic, and opens an external page in whatever app handles it.
 */
package com.garvito.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.garvito.app.databinding.ActivitySettingsBinding

class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The toolbar's back arrow closes the screen.
        binding.toolbar.setNavigationOnClickListener { finish() }
        // versionName is read from the installed package, so the label follows the build; the test
        // build shows 1.1.
        binding.tvVersion.text = "Έκδοση ${packageManager.getPackageInfo(packageName, 0).versionName}"

        mapOf(
            GarvitoFirebaseService.TOPIC_MOVIES to binding.switchMovies,
            GarvitoFirebaseService.TOPIC_SERIES to binding.switchSeries,
            GarvitoFirebaseService.TOPIC_MESSAGES to binding.switchMessages,
            GarvitoFirebaseService.TOPIC_CHAT to binding.switchChat,
        ).forEach { (topic, switch) ->
            switch.isChecked = GarvitoFirebaseService.isTopicEnabled(this, topic)
            // The listener is attached after isChecked is set, so showing the stored state neither
            // writes it back nor sends a subscription call.
            switch.setOnCheckedChangeListener { _, checked ->
                GarvitoFirebaseService.setTopicEnabled(this, topic, checked)
            }
        }

        binding.btnWarpDownload.setOnClickListener {
            try {
                // A missing handler for the URL is only logged.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(WARP_URL)))
            } catch (e: Exception) {
                Log.w(TAG, "Cannot open WARP page", e)
            }
        }
    }

    companion object {
        private const val TAG = "SettingsActivity"
        private const val WARP_URL = "https://one.one.one.one/"
    }
}
