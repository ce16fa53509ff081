package com.galnozo.wtm

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import app.network.RemoteDataSource
import app.network.Resource
import app.repository.LoginRepository
import app.repository.UserLoginCoroutine
import app.ui.DashboardFragment
import com.bumptech.glide.manager.SharedPreferencesHelper
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.login.LoginData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.galnozo.wtm.ui.activities.HomeActivity
import config.ApiConfig
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import shopserver.ShopServer

/**
 * The tests' shared helper: the store stand-in on a free loopback port, and the app started
 * against it.
 */
object TestStore {
    /**
     * Port 0 lets the system pick a free port. The url is stored globally and stays set after stop
     * until something assigns it again.
     */
    fun startServer(): ShopServer = ShopServer(File("stubs/shop-server/seed.json")).start(0).also {
        ApiConfig.storeUrl = it.url()
    }

    /** The store stand-in on a copy of seed.json that change alters. */
    fun startServer(change: (JsonObject) -> Unit): ShopServer {
        // The seed file itself is never changed. change edits the parsed copy, which is written to
        // a temp file that is removed when the JVM exits.
        val seed = JsonParser.parseString(File("stubs/shop-server/seed.json").readText()).asJsonObject.also(change)
        return ShopServer(File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }).start(0).also {
            ApiConfig.storeUrl = it.url()
        }
    }

    /**
     * Returns the controller rather than the activity, so tests can drive later lifecycle steps
     * such as pause and stop.
     */
    fun launch(): ActivityController<HomeActivity> = Robolectric.buildActivity(HomeActivity::class.java).setup()

    /** The app started and showing its home dashboard. */
    fun launchToDashboard(): HomeActivity = launch().get().also { activity ->
        idleUntil("the dashboard") { activity.supportFragmentManager.findFragmentById(R.id.home_container) is DashboardFragment }
    }

    /** Logs the store's known user in through the store and stores the login, its profile and the flag, as the app's log-in does. */
    fun storeLogin(context: Context): LoginData {
        val repository = LoginRepository(RemoteDataSource().buildApi())
        val login = runBlocking {
            UserLoginCoroutine(repository, ApiConfig.storeUrl + "login", hashMapOf("username" to "mara.quill@example.com", "password" to "Lantern-42"))()
        }
        // The profile call needs the login's token, sent as token_type and access_token joined by
        // one space.
        val profile = runBlocking { repository.getUserProfile(ApiConfig.storeUrl + "user/profile", login.token_type + " " + login.access_token) }
        ApiData.getInstance().saveJson(context, Gson().toJson(login))
        // The cast throws ClassCastException when the profile call did not succeed, so a failed
        // call shows up here rather than later.
        ApiData.getInstance().saveUserProfile(context, Gson().toJson((profile as Resource.Success).value))
        SharedPreferencesHelper.putBoolean("isLoggedIn", true, context)
        return login
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    fun idleUntil(what: String, condition: () -> Boolean) {
        // The deadline uses the wall clock because idle runs only what is due on the looper and
        // does not move the looper's own clock.
        val deadline = System.currentTimeMillis() + 10_000
        // The condition is checked before any idling, so a condition that already holds returns at
        // once without running the looper.
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            // Once ten seconds have passed, check throws IllegalStateException naming what was
            // awaited.
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            // The short sleep lets background threads, such as network calls, finish work whose
            // results are then posted to the main looper.
            Thread.sleep(10)
        }
    }
}

/** Runs half a second of frames, drawing the screen in each so that animations and Compose move on. */
fun frames(activity: Activity) {
    val screen = activity.window.decorView
    // The window must be laid out first, since createBitmap throws IllegalArgumentException for a
    // zero width or height.
    val canvas = Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888))
    // 25 rounds of 20 ms move the looper clock on by 500 ms. Drawing in each round lets work that
    // depends on drawing run, as it would on a device.
    repeat(25) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        screen.draw(canvas)
    }
}

/** The view and every view inside it. */
fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

/**
 * Keeps the order of views: the root first, then each child's subtree in turn. So first() in click
 * picks the earliest match in that walk.
 */
fun textViews(view: View): List<TextView> = views(view).filterIsInstance<TextView>()

/** The texts shown inside root. */
fun shownTexts(root: View): List<String> = textViews(root).filter { it.isShown }.map { it.text.toString() }

/** Taps the shown view (or its clickable parent) inside root that carries text. */
fun click(root: View, text: String) {
    // first throws NoSuchElementException when no shown TextView has exactly that text. isShown
    // also requires every ancestor to be visible.
    var view: View = textViews(root).first { it.isShown && it.text.toString() == text }
    // Climbs to the nearest view with a click listener. If none has one, the cast fails above the
    // window's top view, whose parent is not a View.
    while (!view.hasOnClickListeners()) view = view.parent as View
    view.performClick()
    // Runs what the click posted, so the screen has reacted by the time this returns.
    shadowOf(Looper.getMainLooper()).idle()
}

/** A few frames as the clock advances, so Compose recomposes and the fragments settle. */
fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

/** The screen's Compose semantics: what it shows and what can be done with it. */
fun nodes(screen: Fragment): List<SemanticsNode> {
    // Settles first so that recomposition pending from earlier actions shows in the semantics read
    // next.
    settle()
    // The fragment's Compose hosts are found as ViewRootForTest. Merging folds a row's child texts
    // into the clickable node that holds them, so one node carries both the text and the action.
    return views(screen.requireView()).filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
}

/**
 * The Text property is a list of annotated strings, and a node without it gives an empty list. So
 * text in texts(node) is an exact match on one entry.
 */
fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

/** Taps the Compose row, button or link that shows text. */
fun tap(screen: Fragment, text: String) {
    // Calls the click action directly, with no touch events. first throws when no node with that
    // exact text has OnClick.
    nodes(screen).first { text in texts(it) && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
    settle()
}

/** Types text into the field that label names (null: the screen's one field), in place of what it holds. */
fun type(screen: Fragment, label: String?, text: String) {
    // single throws when no editable field matches or more than one does. With a null label the
    // screen must have exactly one.
    nodes(screen).filter { SemanticsActions.SetText in it.config }.single { label == null || label in texts(it) }
        .config[SemanticsActions.SetText].action!!(AnnotatedString(text))
    settle()
}

/** A finger's tap on the middle of what shows text in root's Compose content. */
fun fingerTap(root: ViewRootForTest, text: String) {
    // boundsInRoot is in the root view's pixel coordinates, the same ones its dispatchTouchEvent
    // takes. The first node showing the text is used, whether it is clickable or not.
    val at = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).first { text in texts(it) }.boundsInRoot.center
    val down = SystemClock.uptimeMillis()
    root.view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
    // The up event carries the same down time and comes 50 ms later, making one short tap. Nothing
    // is idled afterwards, so the caller must run the looper.
    root.view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, at.x, at.y, 0))
}
