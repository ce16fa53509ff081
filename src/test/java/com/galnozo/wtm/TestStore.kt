package com.galnozo.wtm

import android.os.Looper
import com.galnozo.wtm.ui.activities.HomeActivity
import config.ApiConfig
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import shopserver.ShopServer

/**
 * The tests' shared helper: the store stand-in on a free loopback port, and the app started
 * against it.
 */
object TestStore {
    fun startServer(): ShopServer = ShopServer(File("stubs/shop-server/seed.json")).start(0).also {
        ApiConfig.storeUrl = it.url()
    }

    fun launch(): ActivityController<HomeActivity> = Robolectric.buildActivity(HomeActivity::class.java).setup()

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    fun idleUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }
}
