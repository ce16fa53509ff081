/*
 * Robolectric tests for the home activity's dashboard and for how menu entries are turned into
 * screens. Each test runs against a fresh store server, which is created with the test instance
 * and stopped afterward. startOnDashboard launches the activity and waits until home_container
 * holds a fragment with a view. The tests then read what is shown through texts, or call
 * HomeActivity.buildFragment and addFragment directly with hand-built CustomProMenus entries.
 */
package app.ui

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.galnozo.wtm.R
import com.galnozo.wtm.TestStore
import com.galnozo.wtm.network.models.defaultData.CustomProMenus
import com.galnozo.wtm.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardFragmentTest {
    private val server = TestStore.startServer()

    @After
    fun stop() = server.stop()

    /**
     * Depth-first walk that collects the text of every TextView, including subclasses such as
     * buttons. Visibility is not checked, so hidden text counts too. Leaves that are not TextViews
     * add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun startOnDashboard(): HomeActivity {
        val activity = TestStore.launch().get()
        TestStore.idleUntil("the dashboard") { activity.supportFragmentManager.findFragmentById(R.id.home_container)?.view != null }
        return activity
    }

    @Test
    fun appOpensOnTheDashboardWithTheStoresSections() {
        val activity = startOnDashboard()
        val dashboard = activity.supportFragmentManager.findFragmentById(R.id.home_container) as DashboardFragment
        TestStore.idleUntil("the sections") { texts(dashboard.requireView()).contains("Featured") }
        val shown = texts(dashboard.requireView())
        assertTrue(shown.containsAll(listOf("Harbor Lane Goods", "Menu", "Featured", "Cedar Cutting Board", "$24.00")))
        // The adapter's count is read directly, so it includes rows that are not laid out or not
        // scrolled into view.
        assertEquals(5, dashboard.binding.dashboardList.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.home_bottom_bar).visibility)
    }

    @Test
    fun aWebLinkOpensInTheWebViewAndBackReturns() {
        val activity = startOnDashboard()
        val link = CustomProMenus(item_type = "custom", item_name = "Our story", web_view_url = server.url() + "about")
        activity.addFragment(activity.buildFragment(link)!!, true)
        TestStore.idleUntil("the web view") { activity.supportFragmentManager.findFragmentById(R.id.home_container) is WebViewFragment }
        val web = activity.supportFragmentManager.findFragmentById(R.id.home_container) as WebViewFragment
        // The shadow records the last URL the WebView was asked to load. This proves the entry's
        // web_view_url reached the view unchanged.
        assertEquals(server.url() + "about", shadowOf(web.requireView().findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertTrue(texts(web.requireView()).contains("Our story"))

        texts(web.binding.webTitleBar).let { assertTrue(it.contains("Back")) }
        (web.binding.webTitleBar.getChildAt(0) as TextView).performClick()
        TestStore.idleUntil("back on the dashboard") { activity.supportFragmentManager.findFragmentById(R.id.home_container) is DashboardFragment }
    }

    @Test
    fun buildFragmentOpensOnlyTheScreensTheAppHas() {
        val activity = startOnDashboard()
        // A custom entry with a URL gives a WebViewFragment. A custom entry with an empty URL
        // gives null, and so does a taxonomy entry with no object and object_id.
        assertTrue(activity.buildFragment(CustomProMenus(item_type = "custom", web_view_url = "http://127.0.0.1/")) is WebViewFragment)
        assertNull(activity.buildFragment(CustomProMenus(item_type = "custom", web_view_url = "")))
        assertNull(activity.buildFragment(CustomProMenus(item_type = "taxonomy", web_view_url = "http://127.0.0.1/")))
    }
}
