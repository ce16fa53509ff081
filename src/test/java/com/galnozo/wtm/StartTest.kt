package com.galnozo.wtm

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import android.view.View
import android.widget.TextView
import appcore.AppCore
import com.galnozo.wtm.network.ApiData
import config.ApiConfig
import java.net.ServerSocket
import com.galnozo.wtm.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import result.ResultHandler

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun applicationStartsAndHomeActivityResumes() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is BaseApplication)
        (app as BaseApplication).prefs.edit().putString("AMS_CLIENT_ID", "id-1").commit()
        // BaseApplication.prefs must write to the MY_NEW_PREFERENCES file, so a value committed
        // through it reads back by that name. commit writes synchronously, so the read needs no
        // waiting.
        assertEquals("id-1", app.getSharedPreferences("MY_NEW_PREFERENCES", 0).getString("AMS_CLIENT_ID", null))
        // The running Application must be the very instance AppCore.application holds, not just
        // one of the same type.
        assertSame(app, AppCore.application)

        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        assertEquals(Lifecycle.State.RESUMED, controller.get().lifecycle.currentState)
        // setup takes the activity through create, start, resume and visible. The activity logs
        // under its full class name, and by then only STARTED and RESUMED may appear, in that
        // order.
        val logged = ShadowLog.getLogsForTag(HomeActivity::class.java.name).map { it.msg }
        assertEquals(listOf("STARTED", "RESUMED"), logged)
        controller.pause().stop()
        // ShadowLog keeps every entry of the test, so the two entries already checked are dropped
        // before comparing what pause and stop added.
        assertEquals(listOf("PAUSED", "STOPPED"), ShadowLog.getLogsForTag(HomeActivity::class.java.name).map { it.msg }.drop(2))
    }

    @Test
    fun startLoadsTheStoresDataFromTheStandIn() {
        val server = TestStore.startServer()
        try {
            val activity = TestStore.launch().get()
            // Waits for the content container to show, unlike AppStart, which waits for the
            // progress view to hide. The store's answers must be kept in ApiData by then.
            TestStore.idleUntil("the first screen") { activity.findViewById<View>(R.id.home_container).visibility == View.VISIBLE }
            val defaultData = ApiData.getInstance().getDefaultData(activity)
            assertEquals(SEED_CURRENCY_SYMBOL, defaultData.currency_symbol)
            // The kept products url must be server.url() followed by the bare path, so the default
            // data the app stores points back at the server it came from.
            assertEquals(server.url() + SEED_PRODUCTS_PATH, defaultData.api_version_info!!.api_ams_wc_get_products!!.apiUrl)
            // single fails when the settings hold no entry with that id, or more than one.
            val setting = ApiData.getInstance().getSettingsData(activity)!!.single { it.id == SEED_SETTING_ID }
            assertEquals(SEED_SETTING_VALUE, setting.value)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.home_error).visibility)
        } finally {
            server.stop()
        }
    }

    @Test
    fun unreachableStoreIsShownOnScreen() {
        // ServerSocket(0) takes a free port and use closes it at once, so the url names a local
        // port nobody listens on and the connection is refused. No server is started here, so
        // nothing needs stopping.
        ApiConfig.storeUrl = ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/" }
        val controller = TestStore.launch()
        val error = controller.get().findViewById<TextView>(R.id.home_error)
        TestStore.idleUntil("the failure") { error.visibility == View.VISIBLE }
        // The failure must leave the activity resumed, showing the store_unreachable text with the
        // content container GONE.
        assertEquals(Lifecycle.State.RESUMED, controller.get().lifecycle.currentState)
        assertEquals(controller.get().getString(R.string.store_unreachable), error.text.toString())
        assertEquals(View.GONE, controller.get().findViewById<View>(R.id.home_container).visibility)
    }

    @Test
    fun activityResultReachesTheHandlerBeforeTheActivity() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val seen = mutableListOf<String>()
        // resultHandler is set only after setup, so the activity must read it when a result
        // arrives, not when it is created.
        activity.resultHandler = object : ResultHandler {
            override fun onHandleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                seen += "handler $resultCode ${data?.getStringExtra("k")}"
            }
        }
        // The registry callback under the key pick stands for the activity's own result handling.
        // It records its call so the order of the two can be compared.
        val launcher = activity.activityResultRegistry.register("pick", ActivityResultContracts.StartActivityForResult()) {
            seen += "activity ${it.resultCode}"
        }
        launcher.launch(Intent("pick"))
        // Robolectric records the launch the registry made. receiveResult answers that intent with
        // the request code the registry chose, as if the started activity returned RESULT_OK with
        // k set to v.
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("k", "v"))
        // The handler's entry must come first, which shows the result reaches resultHandler before
        // the registry dispatches it.
        assertEquals(listOf("handler ${Activity.RESULT_OK} v", "activity ${Activity.RESULT_OK}"), seen)
        // The message must match the activity's debug line character for character, exactly as it
        // is written there.
        assertTrue(ShadowLog.getLogsForTag(HomeActivity::class.java.name).any { it.msg == "Inside Activuty Result home" && it.type == Log.DEBUG })
    }

    private companion object {
        /**
         * These mirror values in stubs/shop-server/seed.json. Changing the seed means changing
         * them, or startLoadsTheStoresDataFromTheStandIn fails.
         */
        const val SEED_CURRENCY_SYMBOL = "$"
        const val SEED_PRODUCTS_PATH = "products"
        const val SEED_SETTING_ID = "woocommerce_price_num_decimals"
        const val SEED_SETTING_VALUE = "2"
    }
}
