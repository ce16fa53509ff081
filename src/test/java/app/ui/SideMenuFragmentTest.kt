/*
 * Robolectric tests of the home screen's side menu. Each test starts a fresh shop server, reaches
 * the dashboard, then drives the menu by clicking labelled rows and checks which menu views show,
 * which fragment lands in home_container, or which intent the activity starts. The second and
 * third tests rewrite the saved default data through ApiData and then open the menu from the
 * bottom bar, so that menu is built from the edited settings. runFrames plays out the drawer's
 * slide animation, and container reads whatever fragment currently fills the home container.
 */
package app.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.galnozo.wtm.R
import com.galnozo.wtm.TestStore
import com.galnozo.wtm.click
import com.galnozo.wtm.shownTexts
import com.galnozo.wtm.textViews
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.defaultData.CustomProMenus
import com.galnozo.wtm.ui.activities.AuthActivity
import com.galnozo.wtm.ui.activities.HomeActivity
import com.obvomex.baselibrary.sidemenu.AMSNewSliderMenu
import com.obvomex.baselibrary.sidemenu.AMSSideMenuView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shopserver.ShopServer

@RunWith(RobolectricTestRunner::class)
class SideMenuFragmentTest {
    /**
     * Set in startApp and stopped in stopServer, so every test gets its own server.
     */
    private lateinit var server: ShopServer
    private lateinit var activity: HomeActivity

    @Before
    fun startApp() {
        server = TestStore.startServer()
        // Runs after startServer, so the dashboard is reached with the server already up.
        activity = TestStore.launchToDashboard()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun menuButtonOpensTheStoresMenuWhoseItemsOpenTheirScreens() {
        val drawer = activity.findViewById<DrawerLayout>(R.id.home_drawer)
        val menu = activity.findViewById<ViewGroup>(R.id.home_side_menu)
        // The title-bar entry is found by the text of the menu string, not by id. The drawer then
        // slides open over several frames.
        click(activity.findViewById(R.id.ams_title_bar), activity.getString(R.string.menu))
        // isDrawerOpen only turns true once the slide has fully settled, so the frames must run
        // before the assertion below.
        runFrames()
        // The rows come from the server's data, so the test waits until the last one is shown.
        TestStore.idleUntil("the store's menu") { "Shipping & Returns" in shownTexts(menu) }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // containsAll allows extra rows and does not check their order.
        assertTrue(shownTexts(menu).containsAll(listOf("Home", "Shop", "Journal", "About Us", "Shipping & Returns")))

        click(menu, "Shop")
        val subMenu = activity.findViewById<ViewGroup>(R.id.ams_side_sub_menu)
        assertTrue(shownTexts(subMenu).containsAll(listOf("Kitchen", "Outdoor", "Textiles", "Stationery")))
        // Back hides the sub menu and leaves the main rows showing again.
        click(subMenu, activity.getString(R.string.back))
        assertFalse(subMenu.isShown)
        assertTrue("Journal" in shownTexts(menu))

        // Home swaps in a web screen and closes the drawer. The close also animates, so frames run
        // again.
        click(menu, "Home")
        runFrames()
        val web = container() as WebViewFragment
        // The url argument must equal the server root exactly, with no path added.
        assertEquals(server.url(), web.requireArguments().getString("url"))
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun menuTypeDecidesTheViewAndTheLegacyMenuHasContactRows() {
        // With the unedited default data, the new slider menu shows and the legacy view is gone.
        val drawerMenu = activity.findViewById<View>(R.id.home_side_menu)
        assertEquals(View.VISIBLE, drawerMenu.findViewById<AMSNewSliderMenu>(R.id.ams_new_side_menu).visibility)
        assertEquals(View.GONE, drawerMenu.findViewById<AMSSideMenuView>(R.id.ams_side_menu).visibility)

        val data = ApiData.getInstance().getDefaultData(activity)
        val settings = data.theme!!.app_settings!!
        // A null primary_menu_status selects the legacy AMSSideMenuView. The share settings enable
        // the share row and give it the text it shares.
        val legacy = settings.menu!!.copy(primary_menu_status = null)
        val sharing = settings.customer_information!!.copy(enable_share_app_bool = 1, share_app_value = "https://shop.example/app")
        ApiData.getInstance().saveDefaultData(activity, data.copy(theme = data.theme!!.copy(app_settings = settings.copy(menu = legacy, customer_information = sharing))))
        // Opens the menu as a SideMenuFragment in home_container rather than in the drawer.
        activity.findViewById<View>(R.id.bottom_menu).performClick()
        TestStore.idleUntil("the bottom bar's menu") { container() is SideMenuFragment }
        val menu = container()!!.requireView() as ViewGroup
        // isShown also requires every ancestor to be visible, not just the view itself.
        assertTrue(menu.findViewById<AMSSideMenuView>(R.id.ams_side_menu).isShown)
        assertFalse(menu.findViewById<AMSNewSliderMenu>(R.id.ams_new_side_menu).isShown)

        val customer = settings.customer_information!!
        click(menu, customer.business_email_title!!)
        // nextStartedActivity takes the recorded intents one by one, so each read must follow its
        // own click.
        val email = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto:" + customer.business_email_value, email.dataString)
        click(menu, customer.business_phone_title!!)
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:" + customer.business_phone_value, dial.dataString)
        click(menu, sharing.share_app_title!!)
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the real share intent in EXTRA_INTENT, and the shared text is the
        // share_app_value set above.
        assertEquals("https://shop.example/app", (share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java))!!.getStringExtra(Intent.EXTRA_TEXT))
        click(menu, activity.getString(R.string.menu_log_in))
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, login.component!!.className)
        // The read defaults to true, so the assertion also fails when the extra is missing.
        assertFalse(login.getBooleanExtra("FromStartUp", true))
    }

    @Test
    fun theStoresOwnMenuRowsForACategoryAndAPageOpenTheirScreens() {
        val data = ApiData.getInstance().getDefaultData(activity)
        val settings = data.theme!!.app_settings!!
        // A taxonomy row for product_cat id 12 should open a product list. A post_type page row
        // with id 201 should open a page detail.
        val rows = listOf(
            CustomProMenus(status = 1, item_name = "Camp gear", item_type = "taxonomy", `object` = "product_cat", individual_selected_item_id = "12"),
            CustomProMenus(status = 1, item_name = "Our story", item_type = "post_type", `object` = "page", individual_selected_item_id = "201")
        )
        // menu_type custom_pro makes the menu build its rows from primary_menu.
        val menuData = settings.menu!!.copy(menu_type = "custom_pro", primary_menu = rows)
        ApiData.getInstance().saveDefaultData(activity, data.copy(theme = data.theme!!.copy(app_settings = settings.copy(menu = menuData))))
        activity.findViewById<View>(R.id.bottom_menu).performClick()
        TestStore.idleUntil("the bottom bar's menu") { container() is SideMenuFragment }
        val menu = container()!!.requireView()
        click(menu, "Camp gear")
        // The fragment's view is null until it is created, so ?.let ... == true reads as false
        // until then.
        TestStore.idleUntil("the Outdoor products") {
            (container() as? ProductListFragment)?.view?.let { shownTexts(it).containsAll(listOf("Camp gear", "Trail Water Bottle", "Folding Lantern")) } == true
        }
        // A product outside the category must not appear in the list.
        assertFalse("Fountain Pen" in shownTexts(container()!!.requireView()))
        // Back leaves the product list before the page row is clicked.
        activity.onBackPressedDispatcher.onBackPressed()
        click(menu, "Our story")
        TestStore.idleUntil("the page") { (container() as? PageDetailFragment)?.view?.let { "Our story" in shownTexts(it) } == true }
        // The page_id argument carries the row's individual_selected_item_id.
        assertEquals("201", container()!!.requireArguments().getString("page_id"))
    }

    /** Lets the drawer slide: half a second of frames of the screen, drawn as the clock advances. */
    private fun runFrames() {
        val screen = activity.window.decorView
        // The bitmap matches the decor view's size. Bitmap.createBitmap throws if the width or
        // height is zero, so the window must already be laid out.
        val canvas = Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888))
        repeat(25) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Drawing calls DrawerLayout's computeScroll, which moves the slide forward. Idling
            // the clock alone would not move the drawer.
            screen.draw(canvas)
        }
    }

    /**
     * Null when no fragment fills the container.
     */
    private fun container() = activity.supportFragmentManager.findFragmentById(R.id.home_container)



}
