/*
 * Hosts the log-in flow in one container. onCreate puts LoginFragment there once; later screens
 * add themselves on top with addFragment and leave with removeFragment. fromStartUp is read from
 * the launching intent, and onLoggedIn uses it to decide whether to start the home screen before
 * this host closes.
 */
package com.galnozo.wtm.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.ui.LoginFragment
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
        // Only on a fresh start: after recreation the fragment manager restores the shown screens,
        // and replacing would reset them to the log-in screen.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.auth_container, LoginFragment()).commit()
        }
    }

    /** Puts fragment on top of the current screen; with addToBackStack, back returns. */
    fun addFragment(fragment: Fragment, addToBackStack: Boolean) {
        supportFragmentManager.beginTransaction().add(R.id.auth_container, fragment).apply {
            if (addToBackStack) addToBackStack(null)
        }.commit()
    }

    /** Leaves fragment: the screen on top goes back to the one below; the log-in screen closes this host. */
    fun removeFragment(fragment: Fragment) {
        // A fragment that is not the container's current one also closes the whole host, as does
        // any fragment while the back stack is empty.
        if (supportFragmentManager.backStackEntryCount > 0 && supportFragmentManager.findFragmentById(R.id.auth_container) === fragment) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    /** After a log-in: opened at the app's start, the app goes on to its home; else back to the screen that opened this. */
    fun onLoggedIn() {
        if (fromStartUp) {
            startActivity(Intent(this, HomeActivity::class.java))
        }
        finish()
    }
}
