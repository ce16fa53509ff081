/*
 * Tests of signing in, registering, resetting a password and logging out, run against the test
 * store server. startApp starts the server and reaches the dashboard before each test. Screens are
 * reached by clicking the bottom bar and title bars. They are then driven through the imported
 * tap, type and nodes helpers, where nodes yields Compose semantics nodes, while the local click
 * works on classic views. Logged-in state is checked in two places: ApiData's saved login and
 * profile, and the isLoggedIn flag in shared preferences. Some tests pause and stop the home
 * activity by hand to stand for another activity covering it.
 */
package app.ui

import android.app.AlertDialog
import android.content.Context
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.test.platform.app.InstrumentationRegistry
import com.galnozo.wtm.R
import com.galnozo.wtm.TestStore
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.nodes
import com.galnozo.wtm.settle
import com.galnozo.wtm.shownTexts
import com.galnozo.wtm.tap
import com.galnozo.wtm.textViews
import com.galnozo.wtm.texts
import com.galnozo.wtm.type
import com.galnozo.wtm.ui.activities.AuthActivity
import com.galnozo.wtm.ui.activities.HomeActivity
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import shopserver.ShopServer

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    private lateinit var server: ShopServer
    private lateinit var activity: HomeActivity

    @Before
    fun startApp() {
        server = TestStore.startServer()
        activity = TestStore.launchToDashboard()
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Runs one sign-in through its outcomes in order. Empty fields keep the login screen and show
     * field errors. A wrong password shows the store's toast and saves nothing. The right password
     * saves a Bearer login and the profile, then returns to the cart that opened the screen. A
     * confirmed logout from the account screen then brings Sign in back.
     */
    @Test
    fun logInRefusesEmptyFieldsShowsTheStoresErrorAndStoresTheKnownUser() {
        val cart = openCart()
        click(cart.binding.amsTitleBar, activity.getString(R.string.sign_in))
        val login = container() as LoginFragment
        tap(login, "Log in")
        assertTrue(shownTexts(login).containsAll(listOf("Enter your e-mail or username", "Enter your password")))
        // The same fragment is still on top, so validation alone stopped the request and nothing
        // navigated.
        assertSame(login, container())

        type(login, "E-mail or username", KNOWN_USER)
        // This differs from PASSWORD by one character, so the server answers with its error toast.
        type(login, "Password", "Lantern-41")
        tap(login, "Log in")
        TestStore.idleUntil("the store's error") { ShadowToast.getTextOfLatestToast() == "Wrong username or password" }
        assertSame(login, container())
        assertNull(ApiData.getInstance().getLoginData(activity))
        assertFalse(isLoggedIn())

        type(login, "Password", PASSWORD)
        tap(login, "Log in")
        TestStore.idleUntil("back on the cart") { container() === cart }
        assertEquals("Bearer", ApiData.getInstance().getLoginData(activity)!!.token_type)
        val profile = ApiData.getInstance().getUserProfile(activity)!!
        assertEquals(KNOWN_USER to "Mara Quill", profile.email to profile.name)
        assertTrue(isLoggedIn())
        // The check is made on the cart instance already shown and on a newly opened one. Both the
        // live title bar and a rebuilt one must drop Sign in.
        assertFalse(activity.getString(R.string.sign_in) in shownTexts(cart.binding.amsTitleBar))
        assertFalse(activity.getString(R.string.sign_in) in shownTexts(openCart().binding.amsTitleBar))

        // After the account's log-out the cart offers Sign in again.
        tap(openAccount(), "Logout")
        // Logout asks for confirmation in an AlertDialog, and only its positive button carries on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertTrue(activity.getString(R.string.sign_in) in shownTexts(openCart().binding.amsTitleBar))
    }

    @Test
    fun aStoreWithoutItsProfileAddressEndsTheLogInWithAnError() {
        server.stop()
        // The server is restarted with a hook that removes api_ams_wc_get_user_profile from
        // default_data's api_version_info. The app is then relaunched so it reads that data and
        // has no entry for the profile request.
        server = TestStore.startServer { it["default_data"].asJsonObject["api_version_info"].asJsonObject.remove("api_ams_wc_get_user_profile") }
        activity = TestStore.launchToDashboard()
        click(openCart().binding.amsTitleBar, activity.getString(R.string.sign_in))
        val login = container() as LoginFragment
        type(login, "E-mail or username", KNOWN_USER)
        type(login, "Password", PASSWORD)
        tap(login, "Log in")
        TestStore.idleUntil("the error") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.some_error_occured) }
        // Both must be off after the failure: the spinner must be hidden and the user must not be
        // marked logged in.
        assertFalse(login.binding.progressBar.isShown || isLoggedIn())
    }

    @Test
    fun aProfileThatComesWhileTheAppIsStoppedLogsTheUserInOnItsReturn() {
        click(openCart().binding.amsTitleBar, activity.getString(R.string.sign_in))
        val login = container() as LoginFragment
        type(login, "E-mail or username", KNOWN_USER)
        type(login, "Password", PASSWORD)
        // The Log in node's OnClick action is invoked directly here. This lets the test step the
        // activity's lifecycle while the request is still running.
        nodes(login).first { "Log in" in texts(it) && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        // The log-in is stored as its profile is asked for: the app is left until the profile is in.
        TestStore.idleUntil("the log-in") { ApiData.getInstance().getLoginData(activity) != null }
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(activity); callActivityOnStop(activity) }
        // An empty list of child jobs in the view model's scope means the profile coroutine ended
        // while the activity was stopped.
        TestStore.idleUntil("the profile") { login.viewModel.viewModelScope.coroutineContext.job.children.none() }
        // The activity is restarted, started and resumed in lifecycle order. Any result held back
        // while it was stopped must then be applied, and settle lets that run.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnRestart(activity); callActivityOnStart(activity); callActivityOnResume(activity) }
        settle()
        assertTrue(isLoggedIn())
    }

    @Test
    fun aLogInFromTheAccountScreenShowsTheUserThereOnReturn() {
        val account = openAccount()
        tap(account, "Log in")
        // The log-in screen's activity covers the app's until the log-in ends.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(activity); callActivityOnStop(activity) }
        // nextStartedActivity is the intent fired by the account screen's Log in. Building
        // AuthActivity from it and calling setup brings it to resumed, with its LoginFragment in
        // auth_container.
        val auth = Robolectric.buildActivity(AuthActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val login = top(auth) as LoginFragment
        type(login, "E-mail or username", KNOWN_USER)
        type(login, "Password", PASSWORD)
        tap(login, "Log in")
        // AuthActivity finishing marks the end of the login there.
        TestStore.idleUntil("the log-in done") { auth.isFinishing }
        InstrumentationRegistry.getInstrumentation().run { callActivityOnRestart(activity); callActivityOnStart(activity); callActivityOnResume(activity) }
        // The account fragment instance from before the pause must now show the user's name and
        // e-mail.
        assertTrue(shownTexts(account).containsAll(listOf("Mara Quill", KNOWN_USER)))
    }

    @Test
    fun theMenusLogInRowOpensTheLogInScreenWhereANewUserRegistersAndThenLogsIn() {
        val data = ApiData.getInstance().getDefaultData(activity)
        val settings = data.theme!!.app_settings!!
        // The saved default data is rewritten with the menu's primary_menu_status set to null
        // before the menu button is clicked. The test then expects a SideMenuFragment with a Log
        // in row.
        ApiData.getInstance().saveDefaultData(activity, data.copy(theme = data.theme!!.copy(app_settings = settings.copy(menu = settings.menu!!.copy(primary_menu_status = null)))))
        activity.findViewById<View>(R.id.bottom_menu).performClick()
        TestStore.idleUntil("the bottom bar's menu") { container() is SideMenuFragment }
        click(container()!!.requireView(), activity.getString(R.string.menu_log_in))
        val auth = Robolectric.buildActivity(AuthActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val login = top(auth) as LoginFragment

        tap(login, "Create an account")
        val register = top(auth) as RegisterFragment
        type(register, "Name", "Ivo Brandt")
        type(register, "E-mail", "ivo.brandt@example.com")
        type(register, "Password", "Birch-7")
        tap(register, "Register")
        // After registering, the same LoginFragment instance is back on top, and the next
        // assertion shows registering alone does not log in.
        TestStore.idleUntil("back on the log-in screen") { top(auth) === login }
        assertEquals("Your account is ready: log in with it.", ShadowToast.getTextOfLatestToast())
        assertFalse(isLoggedIn())

        type(login, "E-mail or username", "ivo.brandt@example.com")
        type(login, "Password", "Birch-7")
        tap(login, "Log in")
        TestStore.idleUntil("the log-in done") { auth.isFinishing }
        val profile = ApiData.getInstance().getUserProfile(activity)!!
        assertEquals("ivo.brandt@example.com" to "Ivo Brandt", profile.email to profile.name)
        assertTrue(isLoggedIn())
        // Not opened at the app's start: back to the screen that opened it.
        assertNull(shadowOf(auth).nextStartedActivity)
    }

    @Test
    fun forgotPasswordShowsTheStoresMessageForAKnownEmailAndItsErrorOtherwise() {
        click(openCart().binding.amsTitleBar, activity.getString(R.string.sign_in))
        val login = container() as LoginFragment
        tap(login, "Forgot password?")
        val forgot = container() as ForgotPasswordFragment
        // Each pair is an e-mail address and the exact toast expected back. The third entry is not
        // a valid address, yet it is answered like the second.
        val answers = listOf(
            KNOWN_USER to "A password reset link has been sent to $KNOWN_USER.",
            "nobody@example.com" to "Account with email nobody@example.com not found",
            "nobody-at-example.com" to "Account with email nobody-at-example.com not found"
        )
        for ((email, answer) in answers) {
            type(forgot, null, email)
            tap(forgot, "Send")
            TestStore.idleUntil("the store's answer to $email") { ShadowToast.getTextOfLatestToast() == answer }
            // The spinner must be hidden after every answer, whether success or error.
            assertFalse(forgot.binding.progressBar.isShown)
        }
        tap(forgot, activity.getString(R.string.back))
        assertSame(login, container())
    }

    private fun container() = activity.supportFragmentManager.findFragmentById(R.id.home_container)

    private fun top(auth: AuthActivity) = auth.supportFragmentManager.findFragmentById(R.id.auth_container)

    /**
     * Reads the isLoggedIn flag from the CMS_SHARED_PREFERENCES file, and gives false when the
     * flag is absent.
     */
    private fun isLoggedIn() =
        activity.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)

    /** The bottom bar's cart, opened anew (from Home). */
    private fun openCart(): CartFragment {
        activity.findViewById<View>(R.id.bottom_home).performClick()
        activity.findViewById<View>(R.id.bottom_cart).performClick()
        // The wait is on the fragment's view, not just the fragment, because callers read its
        // binding at once.
        TestStore.idleUntil("the cart") { (container() as? CartFragment)?.view != null }
        return container() as CartFragment
    }

    /** The bottom bar's Account, opened anew (from Home). */
    private fun openAccount(): ProfileFragment {
        activity.findViewById<View>(R.id.bottom_home).performClick()
        activity.findViewById<View>(R.id.bottom_account).performClick()
        TestStore.idleUntil("the account screen") { (container() as? ProfileFragment)?.view != null }
        return container() as ProfileFragment
    }

    /** Taps the shown view (or its clickable parent) that carries text. */
    private fun click(root: View, text: String) {
        // Only shown TextViews whose text matches exactly are considered, and first throws if
        // there is none.
        var view: View = textViews(root).first { it.isShown && it.text.toString() == text }
        // Climbs to the nearest ancestor with a click listener, because the listener often sits on
        // a row rather than on its label.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        settle()
    }

    /**
     * Joins the texts of every semantics node on the screen, in node order.
     */
    private fun shownTexts(screen: Fragment) = nodes(screen).flatMap { texts(it) }

    private companion object {
        /**
         * The account the test server accepts together with PASSWORD.
         */
        const val KNOWN_USER = "mara.quill@example.com"
        const val PASSWORD = "Lantern-42"
    }
}
