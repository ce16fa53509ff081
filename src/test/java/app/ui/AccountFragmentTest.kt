/*
 * Tests the account area that the bottom bar's Account opens, under Robolectric and against a
 * local shop server. It covers the rows a guest and a logged-in user see, the screen each row
 * opens and the way back, the password change, the settings links and language picker, log-out and
 * account deletion. Each test gets a fresh server and a dashboard launched in @Before, and stops
 * the server in @After. Tests change the stored default data with withDefaultData before reopening
 * the account, so the profile is rebuilt from the new flags. The Compose screens are read through
 * their semantics tree and the view-based screens by their TextViews, and frames() advances the
 * main looper after every action so the screen settles before each assertion.
 */
package app.ui

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import app.databinding.ProfileBinding
import app.network.ApiService
import app.network.RemoteDataSource
import app.repository.LoginRepository
import app.repository.UserLoginCoroutine
import app.viewmodel.ToggleStateViewModel
import com.galnozo.wtm.R
import com.galnozo.wtm.TestStore
import com.galnozo.wtm.texts
import com.galnozo.wtm.fingerTap
import com.galnozo.wtm.shownTexts
import com.galnozo.wtm.textViews
import com.galnozo.wtm.databinding.FragmentSettingsBinding
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.defaultData.AddOnFeature
import com.galnozo.wtm.network.models.defaultData.Data
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.network.models.login.LoginData
import com.galnozo.wtm.ui.activities.AuthActivity
import com.galnozo.wtm.ui.activities.HomeActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import shopserver.ShopServer

/** The account screens, from the bottom bar's Account, on a phone tall enough for every row. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class AccountFragmentTest {
    private lateinit var server: ShopServer
    private lateinit var activity: HomeActivity
    /**
     * A getter, so every use builds a new API client from RemoteDataSource rather than sharing
     * one.
     */
    private val api get() = RemoteDataSource().buildApi(ApiService::class.java)

    @Before
    fun startApp() {
        // The server starts before the activity so that it is already up when the dashboard
        // launches.
        server = TestStore.startServer()
        activity = TestStore.launchToDashboard()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun guestSeesTheLogInEntryAndTheUserTheirAccountWhoseRowsOpenTheirScreens() {
        // Reassigned each time the account is reopened under a different login or store setting.
        var shown = openAccount()
        assertTrue(shown.containsAll(listOf("Guest", "Log in", "Settings")))
        // A guest gets none of the rows that need a login.
        assertTrue(shown.none { it in listOf("Rewards", "Orders", "Address", "Change password", "Logout") })
        tap("Log in")
        // nextStartedActivity returns the intent Robolectric recorded for the last startActivity
        // call.
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, login.component!!.className)
        // The default passed here is true, so the assertion passes only if the intent carries
        // FromStartUp set explicitly to false.
        assertFalse(login.getBooleanExtra("FromStartUp", true))

        // Stores a login and turns the support module on, so the profile shows the user, the
        // points and the Chat with us row.
        TestStore.storeLogin(activity)
        withDefaultData { it.copy(theme = it.theme!!.copy(subscription_add_ons = supportOn(it))) }
        shown = openAccount()
        assertTrue(shown.containsAll(listOf("Mara Quill", "mara.quill@example.com", "Rewards", "850 pts", "Orders", "Address",
            "Change password", "Chat with us", "Settings", "Logout")))

        // Kept so that each return with back can be checked against the same fragment instance,
        // not merely one of the same class.
        val account = container()
        for ((row, screen) in listOf("Address" to CheckoutAddressFragment::class.java, "Orders" to MyOrdersFragment::class.java, "Change password" to ChangePasswordFragment::class.java, "Chat with us" to SupportFragment::class.java,
            "Settings" to SettingsFragment::class.java)) {
            tap(row)
            // Waits until the expected fragment class is on top with its view created; the row
            // text also names the wait.
            TestStore.idleUntil(row) { screen.isInstance(container()) && container()!!.view != null }
            // The back control is found by its string resource text, so the test follows the app's
            // own label.
            click(container()!!.requireView(), activity.getString(R.string.back))
            TestStore.idleUntil("the account screen") { container() === account }
        }

        // Without the plan's rewards (service 5) a user has no rewards, orders or address rows.
        withDefaultData { it.copy(service = 0) }
        // openAccount goes through Home first, so the profile is built again with the service flag
        // now 0.
        shown = openAccount()
        assertTrue(shown.containsAll(listOf("Mara Quill", "Change password", "Settings", "Logout")))
        assertTrue(shown.none { it in listOf("Rewards", "Orders", "Address") })
    }

    @Test
    fun changedPasswordWorksAtTheNextLogInAndMismatchedOrShortOnesAreRefused() {
        TestStore.storeLogin(activity)
        openAccount()
        tap("Change password")
        // The profile's Compose tap only starts the navigation, so the test waits for the new
        // fragment's view.
        TestStore.idleUntil("the change password screen") { (container() as? ChangePasswordFragment)?.view != null }
        // Lets the password fields compose before fillPasswords looks for them by their SetText
        // action.
        frames()

        // The confirmation differs from the new password by its last character, so only the match
        // check can refuse it.
        fillPasswords("Lantern-42", "Harbor-7788", "Harbor-7789")
        tap("Save")
        assertTrue("The passwords do not match" in composeTexts())
        // "Hb-7" has 4 characters, below the 8 the screen requires, while the two fields still
        // match.
        fillPasswords("Lantern-42", "Hb-7", "Hb-7")
        tap("Save")
        assertTrue("The password needs at least 8 characters" in composeTexts())
        // The old password still logs in, which shows that neither refused attempt changed it on
        // the server.
        logIn("Lantern-42")

        fillPasswords("Lantern-42", "Harbor-7788", "Harbor-7788")
        tap("Save")
        // A successful save returns to the profile and shows a toast.
        TestStore.idleUntil("the account screen") { container() is ProfileFragment }
        assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast())
        logIn("Harbor-7788")
        // logIn throws HttpException on a failed login; runCatching captures it so its status code
        // can be read, and the old password now gets 401.
        assertEquals(401, (runCatching { logIn("Lantern-42") }.exceptionOrNull() as HttpException).code())
    }

    @Test
    fun settingsOpenTheSystemsNotificationsAboutTermsSupportAndTheLanguagePicker() {
        // The language add-on feature set to 1 adds the Language row with the current language,
        // English (UK).
        withDefaultData { it.copy(theme = it.theme!!.copy(subscription_add_ons = supportOn(it).copy(language_support_feature = AddOnFeature(1)))) }
        openAccount()
        tap("Settings")
        TestStore.idleUntil("the settings") { (container() as? SettingsFragment)?.view != null }
        val settings = container()!!.requireView()
        assertTrue(shownTexts(settings).containsAll(listOf("Notifications", "About", "Terms and conditions", "Chat with us", "Language", "English (UK)")))
        // No storeLogin in this test, so the settings show no Delete account row.
        assertFalse("Delete account" in shownTexts(settings))

        click(settings, "Notifications")
        val notifications = shadowOf(activity).nextStartedActivity
        // The Notifications row opens the system's per-app notification settings for this package.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", notifications.action)
        assertEquals(activity.packageName, notifications.getStringExtra("android.provider.extra.APP_PACKAGE"))

        click(settings, "About")
        assertTrue("Harbor Lane Goods" in shownTexts((container() as AboutFragment).requireView()))
        click(container()!!.requireView(), activity.getString(R.string.back))
        click(settings, "Terms and conditions")
        // The terms page is loaded in the in-app web view from the server's pages endpoint, passed
        // as the url argument.
        assertEquals(server.url() + "pages?page_id=202", (container() as WebViewFragment).requireArguments().getString("url"))
        click(container()!!.requireView(), activity.getString(R.string.back))
        click(settings, "Chat with us")
        assertTrue(container() is SupportFragment)
        click(container()!!.requireView(), activity.getString(R.string.back))

        click(settings, "English (UK)")
        // The current language row opens a dialog; choosing an entry dismisses it and stores the
        // name under the language preference key.
        val picker = ShadowDialog.getLatestDialog()
        assertTrue(picker.isShowing)
        click(picker.window!!.decorView, "Afrikaans")
        assertFalse(picker.isShowing)
        assertEquals("Afrikaans", prefs().getString("language", null))
        assertTrue("Afrikaans" in shownTexts(settings))
    }

    @Test
    fun logOutClearsTheStoredLoginAndReturnsToGuestOrToTheLogInAsTheStoreSays() {
        TestStore.storeLogin(activity)
        openAccount()
        tap("Logout")
        confirmDialog()
        // In the first case the store allows guests, so log-out returns to the dashboard with the
        // user logged out.
        TestStore.idleUntil("the home screen") { container() is DashboardFragment }
        assertLoggedOut()
        assertTrue(openAccount().containsAll(listOf("Guest", "Log in")))

        // A store that lets no guest browse sends the user to the log-in.
        withDefaultData {
            // Only guest_browsing_allowed_bool is changed; every other setting is copied from the
            // current data.
            val settings = it.theme!!.app_settings!!
            it.copy(theme = it.theme.copy(app_settings = settings.copy(general_settings = settings.general_settings!!.copy(guest_browsing_allowed_bool = 0))))
        }
        TestStore.storeLogin(activity)
        openAccount()
        tap("Logout")
        confirmDialog()
        assertLoggedOut()
        // With guest browsing off, log-out also starts the log-in activity, with FromStartUp set
        // to false.
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, login.component!!.className)
        assertFalse(login.getBooleanExtra("FromStartUp", true))
        // ViewModelProvider(activity) returns the activity-scoped instance the screens share, so
        // its browsingAllowed reflects the logged-out store setting.
        assertEquals(false, ViewModelProvider(activity)[ToggleStateViewModel::class.java].browsingAllowed.value)

        // The primary screen's log-out (the side menu's openPrimaryScreen; no menu row leads there).
        TestStore.storeLogin(activity)
        (activity.supportFragmentManager.findFragmentById(R.id.home_side_menu) as SideMenuFragment).openPrimaryScreen()
        // openPrimaryScreen replaces the container, and the wait holds until the primary screen's
        // view exists.
        TestStore.idleUntil("the primary screen") { (container() as? PrimaryScreenFragment)?.view != null }
        val primary = container()!!.requireView()
        assertTrue(shownTexts(primary).containsAll(listOf("Hi Mara Quill", "mara.quill@example.com")))
        click(primary, "Logout")
        confirmDialog()
        assertLoggedOut()
        // This log-out leaves the dashboard in the container and still starts the log-in activity.
        assertTrue(container() is DashboardFragment)
        assertEquals(AuthActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun deleteAccountRemovesTheUserFromTheStoreAndLogsOut() {
        TestStore.storeLogin(activity)
        openAccount()
        tap("Settings")
        TestStore.idleUntil("the settings") { (container() as? SettingsFragment)?.view != null }
        val settings = container() as SettingsFragment
        click(settings.requireView(), "Delete account")
        // The confirmation lives in a bottom sheet inside the settings binding, not in an
        // AlertDialog.
        val sheet = (settings.binding as FragmentSettingsBinding).bottomSheet
        assertTrue(sheet.layoutDialogMain.isShown)
        click(sheet.root, "Delete")

        // The default is true, so the wait ends only once the deletion has written isLoggedIn as
        // false.
        TestStore.idleUntil("the deletion") { !prefs().getBoolean("isLoggedIn", true) }
        assertLoggedOut()
        assertFalse("Delete account" in shownTexts(settings.requireView()))
        // The shared view model records the deletion.
        assertEquals(true, settings.toggleStateViewModel.accountDeleted.value)
        // The deleted user no longer exists on the server, so its old password is refused with
        // 401.
        assertEquals(401, (runCatching { logIn("Lantern-42") }.exceptionOrNull() as HttpException).code())
    }

    // ---------------------------------------------------------------- the log-in, as the app stores it

    private fun logIn(password: String): LoginData = runBlocking {
        // Calls the app's login use case directly against the server's login URL; runBlocking
        // makes the suspending call finish before the result returns, and failures propagate as
        // exceptions.
        UserLoginCoroutine(LoginRepository(api), server.url() + "login", hashMapOf("username" to "mara.quill@example.com", "password" to password))()
    }
    /** Yes on the dialog shown last. */
    private fun confirmDialog() {
        // Robolectric keeps the most recently shown AlertDialog; its positive button is the
        // confirming one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        frames()
    }

    private fun assertLoggedOut() {
        // The default is true, so a missing key fails the check; only an explicitly stored false
        // passes.
        assertFalse(prefs().getBoolean("isLoggedIn", true))
        // Both the stored login and the stored profile must be cleared.
        assertNull(ApiData.getInstance().getLoginData(activity))
        assertNull(ApiData.getInstance().getUserProfile(activity))
    }

    /**
     * The same preferences file ApiData uses for the login flags.
     */
    private fun prefs() = activity.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    /**
     * Reads the stored default data, applies change and writes the result back, so later screens
     * read the altered copy.
     */
    private fun withDefaultData(change: (DefaultData) -> DefaultData) =
        ApiData.getInstance().saveDefaultData(activity, change(ApiData.getInstance().getDefaultData(activity)))

    /** The store's plan with its customer support module on, linked from the profile and the settings. */
    private fun supportOn(data: DefaultData) = data.theme!!.subscription_add_ons!!.let { addOns ->
        val support = addOns.customer_support_modules!!
        // Sets the module's status and data entry on, and links chat from both the profile and the
        // settings; the rest of the add-ons are kept unchanged.
        addOns.copy(customer_support_modules = support.copy(status = 1, data = listOf(Data(module_status = 1)),
            chatSetting = support.chatSetting!!.copy(showChatLinkInProfile = 1, showChatLinkInSettings = 1)))
    }

    // ---------------------------------------------------------------- the screens

    private fun container() = activity.supportFragmentManager.findFragmentById(R.id.home_container)

    /** The bottom bar's Account, opened anew; the texts it shows. */
    private fun openAccount(): List<String> {
        // Going to Home first makes the Account tap a fresh navigation, so the profile is created
        // again from the current stored data.
        activity.findViewById<View>(R.id.bottom_home).performClick()
        activity.findViewById<View>(R.id.bottom_account).performClick()
        // Waits for the profile's view, then lets it compose before its texts are read.
        TestStore.idleUntil("the account screen") { (container() as? ProfileFragment)?.view != null }
        frames()
        return composeTexts()
    }

    /** The Compose root of the screen on top (the account or the change password screen). */
    private fun composeRoot(): ViewRootForTest = when (val screen = container()) {
        is ProfileFragment -> (screen.binding as ProfileBinding).composeView
        is ChangePasswordFragment -> screen.binding.composeView
        else -> error("no Compose screen on top: $screen")
    }.getChildAt(0) as ViewRootForTest

    /**
     * Merged semantics join a row's child texts into one node, so every row's text is found.
     */
    private fun nodes(): List<SemanticsNode> = composeRoot().semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    /**
     * Flattens every node's texts into one list in semantics order.
     */
    private fun composeTexts() = nodes().flatMap { texts(it) }

    /** A finger's tap on the middle of what shows text. */
    private fun tap(text: String) {
        // Dispatches a real touch on the node's centre, so the Compose click handlers run as they
        // would for a finger.
        fingerTap(composeRoot(), text)
        frames()
    }

    /** Types the old, new and confirm passwords into the change password fields, top to bottom. */
    private fun fillPasswords(vararg passwords: String) {
        // Only text fields carry SetText; sorting by their top edge gives old, new and confirm in
        // screen order.
        val fields = nodes().filter { SemanticsActions.SetText in it.config }.sortedBy { it.boundsInRoot.top }
        // zip stops at the shorter list, so extra passwords or fields are ignored; each field
        // receives its text through its SetText action.
        fields.zip(passwords) { field, password -> field.config[SemanticsActions.SetText].action!!(AnnotatedString(password)) }
        frames()
    }

    /**
     * Lets the screens compose and animate as the clock advances, then lays out the Compose screen on
     * top, as its next drawn frame would.
     */
    private fun frames() {
        // 30 steps of 20 ms advance the main looper's clock by 600 ms, running posted work and
        // animations due in that time.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        // Compose content is laid out only when drawn, so it is measured by hand before its bounds
        // and texts are read.
        if (container() is ProfileFragment || container() is ChangePasswordFragment) composeRoot().measureAndLayoutForTest()
    }



    /** Taps the shown row (or button) that carries text. */
    private fun click(root: View, text: String) {
        // Takes the first shown TextView whose text matches exactly and throws if none is shown.
        var view: View = textViews(root).first { it.isShown && it.text.toString() == text }
        // Climbs to the nearest ancestor with a click listener, since a row's listener usually
        // sits on its container rather than on the label.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        frames()
    }
}
