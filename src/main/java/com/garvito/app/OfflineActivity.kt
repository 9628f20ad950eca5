/*
 * Shows the offline screen, whose retry button returns to MainActivity once the device reports a
 * connection.
 */
package com.garvito.app

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garvito.app.databinding.ActivityOfflineBinding

class OfflineActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityOfflineBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without a connection the screen stays as it is.
        binding.btnRetry.setOnClickListener {
            if (NetworkUtils.isOnline(this)) {
                // A fresh MainActivity is started and this screen is finished, so Back does not
                // return here.
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
    }
}
