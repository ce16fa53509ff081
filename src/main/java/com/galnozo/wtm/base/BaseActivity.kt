/*
 * Base activity that logs lifecycle events under the concrete subclass's class name and hands
 * activity results to an optional handler. Five lifecycle overrides are final, so subclasses keep
 * this logging; onResume and onActivityResult stay open.
 */
package com.galnozo.wtm.base

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle

import androidx.appcompat.app.AppCompatActivity

import logging.Logger
import navigation.NavigationHelper
import result.ResultHandler
import tracking.ActivityTracker

open class BaseActivity : AppCompatActivity() {
    /**
     * Optional; when null, onActivityResult only logs and calls super.
     */
    var resultHandler: ResultHandler? = null
    var navigationHelper: NavigationHelper? = null
    var activityTracker: ActivityTracker? = null

    final override fun onPause() {
        super.onPause()
        Logger.log(this.javaClass.name, "PAUSED")
    }

    override fun onResume() {
        super.onResume()
        Logger.log(this.javaClass.name, "RESUMED")
    }

    final override fun onStart() {
        super.onStart()
        Logger.log(this.javaClass.name, "STARTED")
    }

    final override fun onStop() {
        super.onStop()
        Logger.log(this.javaClass.name, "STOPPED")
    }

    final override fun onDestroy() {
        super.onDestroy()
        Logger.log(this.javaClass.name, "DESTROYED")
    }

    /**
     * Android calls this two-argument overload only for activities with persistable state; the
     * one-argument onCreate is not overridden, so ordinary creation goes unlogged.
     */
    final override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        Logger.log(this.javaClass.name, "CREATED")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.log(this.javaClass.name, "Inside Activuty Result home")
        // The handler sees each result before the superclass implementation runs.
        resultHandler?.let { it.onHandleActivityResult(requestCode, resultCode, data) }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
