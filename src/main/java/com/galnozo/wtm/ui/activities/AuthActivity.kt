package com.galnozo.wtm.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galnozo.wtm.R

/**
 * The host of the log-in screens, in its container R.id.auth_container. "FromStartUp" tells
 * whether it was opened at the app's start rather than from a screen.
 */
class AuthActivity : AppCompatActivity() {
    var fromStartUp = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        fromStartUp = intent.getBooleanExtra("FromStartUp", false)
    }
}
