package com.galnozo.wtm.ui.activities

import android.os.Bundle

import com.galnozo.wtm.R
import com.galnozo.wtm.base.BaseActivity

/**
 * The launcher: hosts the app's screens in its fragment container.
 */
class HomeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
    }
}
