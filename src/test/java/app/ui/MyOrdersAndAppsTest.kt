/*
 * Tests of the account's orders list and the My apps screen, run against the test store server on
 * a 360 by 1000 dp screen. Orders are created straight through a Retrofit ApiService built by
 * RemoteDataSource, not through the UI. The screens are then reached through the bottom bar, the
 * account screen and the settings. logIn goes through the cart's sign-in, so ApiData holds the
 * token used to place orders and ApiConfig holds it for the platform calls.
 */
package app.ui

import android.view.View
import androidx.fragment.app.Fragment
import app.network.ApiService
import app.network.RemoteDataSource
import com.galnozo.wtm.R
import com.galnozo.wtm.TestStore
import com.galnozo.wtm.click
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.settle
import com.galnozo.wtm.shownTexts
import com.galnozo.wtm.tap
import com.galnozo.wtm.type
import com.galnozo.wtm.ui.activities.HomeActivity
import config.ApiConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import shopserver.ShopServer

/** The account's lists: the user's orders (Orders row) and My apps (the settings' Switch store row). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class MyOrdersAndAppsTest {
    private lateinit var server: ShopServer
    private lateinit var activity: HomeActivity
    /**
     * This is a getter, so every use builds a new client.
     */
    private val api get() = RemoteDataSource().buildApi(ApiService::class.java)

    @Before
    fun startApp() {
        server = TestStore.startServer()
        activity = TestStore.launchToDashboard()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun ordersListShowsTheUsersPlacedOrdersNewestFirstAndOpensOne() {
        logIn()
        val login = ApiData.getInstance().getLoginData(activity)!!
        // Creates two orders, product 1 twice and product 5 once, in that order, and runBlocking
        // makes each call finish before the next. The token value joins token_type and
        // access_token with one space, as in "Bearer " followed by the token.
        for ((product, quantity) in listOf(1 to 2, 5 to 1)) runBlocking {
            api.createOrder(server.url() + "orders", mapOf("token" to login.token_type + " " + login.access_token),
                mapOf("line_items" to listOf(mapOf("product_id" to product, "quantity" to quantity)), "payment_method" to "cod"))
        }
        tap(openAccount(), "Orders")
        TestStore.idleUntil("the orders") { "Order #1001" in shownTexts(activity.window.decorView) }
        val orders = container() as MyOrdersFragment
        val shown = shownTexts(orders.requireView())
        // Only the "Order #" lines are kept, compared in order. #1002, created second, must be
        // listed above #1001.
        assertEquals(listOf("Order #1002", "Order #1001"), shown.filter { it.startsWith("Order #") })
        // The last text belongs to the bottom row, #1001, whose summary holds its status and its
        // total for two boards: 2 × $24.00 = $48.00.
        assertTrue(shown.last().endsWith(" · processing · $48.00"))

        click(orders.requireView(), "Order #1001")
        settle()
        val order = container() as OrderDetailsFragment
        assertTrue(shownTexts(order.requireView()).containsAll(listOf("Order #1001", "processing", "Payment: Cash on delivery",
            "Cedar Cutting Board × 2: $48.00", "Total: $48.00")))
        click(order.requireView(), activity.getString(R.string.back))
        settle()
        assertTrue(container() === orders)
    }

    @Test
    fun myAppsListsTheAccountsAppsOpensOneAndItsLogOutEndsThePlatformToken() {
        logIn()
        // Logging in has copied the saved access_token into ApiConfig.accessToken.
        val token = ApiConfig.accessToken
        assertEquals(ApiData.getInstance().getLoginData(activity)!!.access_token, token)
        var apps = openMyApps(openSettings())
        TestStore.idleUntil("the apps") { "Harbor Lane Outlet" in shownTexts(apps.requireView()) }
        assertTrue(shownTexts(apps.requireView()).containsAll(listOf("My apps", "Harbor Lane Goods", "Harbor Lane Outlet", "Logout")))

        click(apps.requireView(), "Harbor Lane Outlet")
        settle()
        assertTrue(container() is DashboardFragment)
        // Choosing the other app returns to the dashboard and switches ApiConfig's client id and
        // secret to that app's pair.
        assertEquals("ck_5120_outlet" to "cs_5120_quay", ApiConfig.clientId to ApiConfig.clientSecret)

        val settings = openSettings()
        assertTrue("Harbor Lane Outlet" in shownTexts(settings.requireView()))
        apps = openMyApps(settings)
        click(apps.requireView(), "Logout")
        TestStore.idleUntil("the log-out") { container() is SettingsFragment }
        // Logout empties the token in ApiConfig. Calling the server's logout again with the old
        // token then fails with HTTP 401, so the server has ended it.
        assertEquals("", ApiConfig.accessToken)
        val refused = runCatching { runBlocking { api.logout(mapOf("Authorization" to "Bearer $token")) } }.exceptionOrNull()
        assertEquals(401, (refused as HttpException).code())
    }

    @Test
    fun myAppsLogOutWithoutAPlatformTokenShowsThePlatformsRefusalAndStays() {
        // With no token, Logout is refused by the server and its message shows as a toast. The
        // same My apps fragment stays on top.
        ApiConfig.accessToken = ""
        val apps = openMyApps(openSettings())
        click(apps.requireView(), "Logout")
        TestStore.idleUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "Invalid or expired token" }
        assertTrue(container() === apps)
    }

    // ---------------------------------------------------------------- the screens

    private fun container() = activity.supportFragmentManager.findFragmentById(R.id.home_container)

    /** Logs the store's known user in from the cart's sign-in, as a user does. */
    private fun logIn() {
        activity.findViewById<View>(R.id.bottom_cart).performClick()
        TestStore.idleUntil("the cart") { (container() as? CartFragment)?.view != null }
        val cart = container() as CartFragment
        click(cart.binding.amsTitleBar, activity.getString(R.string.sign_in))
        val login = container() as LoginFragment
        type(login, "E-mail or username", "mara.quill@example.com")
        type(login, "Password", "Lantern-42")
        tap(login, "Log in")
        TestStore.idleUntil("back on the cart") { container() === cart }
    }

    private fun openAccount(): Fragment {
        activity.findViewById<View>(R.id.bottom_home).performClick()
        activity.findViewById<View>(R.id.bottom_account).performClick()
        TestStore.idleUntil("the account screen") { (container() as? ProfileFragment)?.view != null }
        return container()!!
    }

    private fun openSettings(): Fragment {
        tap(openAccount(), "Settings")
        TestStore.idleUntil("the settings") { (container() as? SettingsFragment)?.view != null }
        return container()!!
    }

    /** The settings' Switch store row. */
    private fun openMyApps(settings: Fragment): MyAppsFragment {
        // R.string.site is the label of the Switch store row.
        click(settings.requireView(), activity.getString(R.string.site))
        settle()
        return container() as MyAppsFragment
    }
}
