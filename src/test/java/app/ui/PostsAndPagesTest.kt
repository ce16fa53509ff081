/*
 * Tests of blog posts, categories and pages, opened from menu entries and dashboard sections
 * against the test store server. open turns a CustomProMenus entry into a fragment and adds it.
 * screen<T> then waits until home_container's top fragment is a T with a view, and optionally with
 * given text, and returns it. What a screen shows is driven by the saved default data:
 * changePostSettings rewrites its app_settings in ApiData, so the next screen to open sees the new
 * flags. The server and activity are field initializers, so every test gets a fresh pair.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnozo.wtm.R
import com.galnozo.wtm.TestStore
import com.galnozo.wtm.click
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.defaultData.AppSettings
import com.galnozo.wtm.network.models.defaultData.CustomProMenus
import com.galnozo.wtm.network.models.defaultData.PostSettings
import com.galnozo.wtm.network.models.login.LoginData
import com.galnozo.wtm.shownTexts
import com.galnozo.wtm.ui.activities.AuthActivity
import com.galnozo.wtm.ui.activities.HomeActivity
import com.galnozo.wtm.views
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PostsAndPagesTest {
    private val server = TestStore.startServer()
    private val activity: HomeActivity = TestStore.launchToDashboard()

    @After
    fun stop() = server.stop()

    /**
     * The Journal category opens as a list, Grid switches it and Refresh keeps the screen. A
     * dashboard section's posts then open in grid, with the view-type buttons gone. Reopening the
     * Journal keeps grid, and choosing list saves "list" under blogViewType in shared preferences.
     */
    @Test
    fun journalMenuEntryAndDashboardSectionOpenThePostsInTheKeptLayout() {
        open(CustomProMenus(item_type = "taxonomy", `object` = "category", object_id = "41", item_name = "Journal"))
        val blog = screen<BlogFragment>("Packing for a night outdoors")
        assertTrue("Journal" in shownTexts(blog.binding.amsTitleBar))
        assertFalse(blog.binding.postList.recycler.layoutManager is GridLayoutManager)
        click(blog.requireView(), activity.getString(R.string.grid))
        assertTrue(blog.binding.postList.recycler.layoutManager is GridLayoutManager)
        click(blog.requireView(), activity.getString(R.string.refresh))
        screen<BlogFragment>("Packing for a night outdoors")
        activity.onBackPressedDispatcher.onBackPressed()

        val dashboard = screen<DashboardFragment>("Featured")
        // The posts section sits at adapter position 3. Scrolling lays it out so its title can be
        // found and clicked.
        dashboard.binding.dashboardList.scrollToPosition(3)
        click(screen<DashboardFragment>("From the Journal").requireView(), "From the Journal")
        val posts = screen<PostFragment>("Washing linen without fuss")
        assertTrue(shownTexts(posts.requireView()).containsAll(listOf("From the Journal", "Oiling a wooden board", "Packing for a night outdoors")))
        assertTrue(posts.binding.postList.recycler.layoutManager is GridLayoutManager)
        assertEquals(View.GONE, posts.binding.viewTypeButtons.visibility)

        activity.onBackPressedDispatcher.onBackPressed()
        open(CustomProMenus(item_type = "taxonomy", `object` = "category", object_id = "41", item_name = "Journal"))
        val again = screen<BlogFragment>("Packing for a night outdoors")
        // The grid chosen earlier carries over to a new BlogFragment.
        assertTrue(again.binding.postList.recycler.layoutManager is GridLayoutManager)
        click(again.requireView(), activity.getString(R.string.list))
        assertFalse(again.binding.postList.recycler.layoutManager is GridLayoutManager)
        assertEquals("list", activity.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("blogViewType", null))
    }

    @Test
    fun aPostShowsItsHeaderImageContentTagsAndRelatedPosts() {
        // Setting show_tags to 1 turns the tags line on.
        changePostSettings { it.copy(post_settings = it.post_settings!!.copy(show_tags = 1)) }
        val post = openPost("Oiling a wooden board", "Washing linen without fuss")
        val shown = shownTexts(post.requireView())
        assertTrue(shown.containsAll(listOf("Oiling a wooden board", "2 Apr 2024", "Mara Quill", "Care Guides", "Tags: wood, care",
            "Warm a little oil, rub it in along the grain, wait an hour and wipe off what is left.", "Related posts")))
        // At least one ImageView in the content list has a positive height, so the header image
        // takes space.
        assertTrue(views(post.binding.contentList).any { it is ImageView && it.layoutParams.height > 0 })

        click(post.binding.relatedList, "Washing linen without fuss")
        // The new detail screen is recognised by its related list, which names the post just left.
        val related = screen<PostDetailFragment>("Oiling a wooden board")
        assertTrue(shownTexts(related.requireView()).containsAll(listOf("15 Jul 2024", "Jonah Vell", "Wash at 40 degrees, skip the softener and dry it on the line.")))
    }

    @Test
    fun dateAuthorCategoriesAndTagsShowOnlyAsTheStoreSays() {
        // The four flags set to 0 hide the date, author, categories and related posts. show_tags
        // is not set here, yet the tags line must be absent too.
        changePostSettings { it.copy(post_settings = it.post_settings!!.copy(show_publish_date = 0, show_author = 0, show_categories = 0, show_related_posts = 0)) }
        val post = openPost("Packing for a night outdoors", "A blanket, a lantern, a mug and a full bottle of water cover most of it.")
        val shown = shownTexts(post.requireView())
        assertTrue(shown.none { it in listOf("10 Jun 2024", "Mara Quill", "Journal", "Tags: outdoor", "Related posts") })
    }

    @Test
    fun aPostOpensWhenThePostSettingsLeaveOutTheirFlags() {
        // An empty PostSettings() leaves every flag at its constructor default, and the post must
        // still open and show its content.
        changePostSettings { it.copy(post_settings = PostSettings()) }
        openPost("Oiling a wooden board", "Warm a little oil, rub it in along the grain, wait an hour and wipe off what is left.")
    }

    @Test
    fun aPostTheStoreShowsAsAWebLinkOpensInTheWebView() {
        // Setting enable_web_view_interface_bool to 1 in post_settings sends a post tap to a
        // WebViewFragment. Its url argument is the server's posts?include= URL for that post's id.
        changePostSettings { it.copy(post_settings = it.post_settings!!.copy(enable_web_view_interface_bool = 1)) }
        open(CustomProMenus(item_type = "taxonomy", `object` = "category", object_id = "41", item_name = "Journal"))
        click(screen<BlogFragment>("Packing for a night outdoors").requireView(), "Packing for a night outdoors")
        val web = screen<WebViewFragment>()
        assertEquals(server.url() + "posts?include=302", web.requireArguments().getString("url"))
    }

    @Test
    fun blogCategoriesAndPagesListsOpenTheirItems() {
        open(CustomProMenus(item_type = "blog_categories", item_name = "Topics"))
        // blog_categories opens a ListFragment of categories, and a category opens a
        // BlogListFragment filtered to it. Care Guides holds the oiling and linen posts but not
        // the packing one.
        val categories = screen<ListFragment>("Care Guides")
        assertTrue(shownTexts(categories.requireView()).containsAll(listOf("Topics", "Journal")))
        click(categories.requireView(), "Care Guides")
        val posts = screen<BlogListFragment>("Washing linen without fuss")
        assertTrue("Oiling a wooden board" in shownTexts(posts.requireView()))
        assertFalse("Packing for a night outdoors" in shownTexts(posts.requireView()))
        click(posts.requireView(), activity.getString(R.string.grid))
        assertTrue(posts.binding.postList.recycler.layoutManager is GridLayoutManager)

        // Two backs leave the category's posts and then the categories list.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        open(CustomProMenus(item_type = "custom_pages", item_name = "Pages"))
        click(screen<ListFragment>("Shipping & Returns").requireView(), "Shipping & Returns")
        screen<PageDetailFragment>("Orders ship within two working days. Unused items can be returned within 30 days.")
    }

    @Test
    fun aPageShowsItsBlocksOrItsLinkInTheWebView() {
        // A post_type page entry, object_id 201, shows its blocks in a PageDetailFragment. The
        // post entry, 303, opens in the same fragment type with related posts.
        open(CustomProMenus(item_type = "post_type", `object` = "page", object_id = "201", item_name = "About Us"))
        val page = screen<PageDetailFragment>("Harbor Lane Goods is a small shop by the harbor. We sell things we use ourselves: sturdy, simple and made to last.")
        assertTrue("About Us" in shownTexts(page.binding.recycler))
        activity.onBackPressedDispatcher.onBackPressed()

        open(CustomProMenus(item_type = "post_type", `object` = "post", object_id = "303", item_name = "Linen"))
        val post = screen<PageDetailFragment>("Oiling a wooden board")
        assertTrue(shownTexts(post.requireView()).containsAll(listOf("Washing linen without fuss", "Wash at 40 degrees, skip the softener and dry it on the line.", "Related posts")))
        activity.onBackPressedDispatcher.onBackPressed()

        // Turning on cms_settings' web view makes page 202 open as pages?page_id=202 in the
        // WebViewFragment, and previousFragment must then be a PageDetailFragment.
        changePostSettings { it.copy(cms_settings = it.cms_settings!!.copy(enable_web_view_interface_bool = 1)) }
        open(CustomProMenus(item_type = "post_type", `object` = "page", object_id = "202", item_name = "Shipping & Returns"))
        val web = screen<WebViewFragment>()
        assertEquals(server.url() + "pages?page_id=202", web.requireArguments().getString("url"))
        assertTrue(activity.previousFragment is PageDetailFragment)
    }

    @Test
    fun allPagesFromTheDashboardListsThePagesAndOpensOne() {
        val dashboard = screen<DashboardFragment>("Featured")
        // The All pages entry sits at adapter position 4.
        dashboard.binding.dashboardList.scrollToPosition(4)
        click(screen<DashboardFragment>(activity.getString(R.string.all_pages)).requireView(), activity.getString(R.string.all_pages))
        val pages = screen<MorePagesFragment>("Shipping & Returns")
        assertTrue(shownTexts(pages.requireView()).containsAll(listOf(activity.getString(R.string.all_pages), "About Us")))
        click(pages.requireView(), "About Us")
        screen<PageDetailFragment>("Harbor Lane Goods is a small shop by the harbor. We sell things we use ourselves: sturdy, simple and made to last.")
    }

    @Test
    fun theSideMenusLogOutRowClearsTheSessionAndOpensTheLogIn() {
        val data = ApiData.getInstance().getDefaultData(activity)
        val settings = data.theme!!.app_settings!!
        // As in the login tests, primary_menu_status is set to null before the menu opens. A saved
        // LoginData makes the side menu offer Log out.
        ApiData.getInstance().saveDefaultData(activity, data.copy(theme = data.theme!!.copy(app_settings = settings.copy(menu = settings.menu!!.copy(primary_menu_status = null)))))
        ApiData.getInstance().saveJson(activity, Gson().toJson(LoginData("Bearer", "abc")))
        activity.findViewById<View>(R.id.bottom_menu).performClick()
        val menu = screen<SideMenuFragment>(activity.getString(R.string.menu_log_out)).requireView() as ViewGroup
        click(menu, activity.getString(R.string.menu_log_out))
        // Log out starts AuthActivity. FromStartUp is read with a default of true, so the extra
        // must be present and false. The saved login is cleared and selected_language_code reads
        // "en".
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, login.component!!.className)
        assertFalse(login.getBooleanExtra("FromStartUp", true))
        assertNull(ApiData.getInstance().getLoginData(activity))
        assertEquals("en", activity.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("selected_language_code", null))
    }

    /**
     * buildFragment must return a fragment for every entry passed here, since the !! throws on
     * null.
     */
    private fun open(menu: CustomProMenus) = activity.addFragment(activity.buildFragment(menu)!!, true)

    /** The screen on top once it is a T showing text (when given). */
    private inline fun <reified T : androidx.fragment.app.Fragment> screen(text: String? = null): T {
        // The condition holds once the top fragment is a T, has a view and, when text is given,
        // shows it.
        TestStore.idleUntil("${T::class.simpleName} showing $text") {
            val top = activity.supportFragmentManager.findFragmentById(R.id.home_container)
            top is T && top.view != null && (text == null || text in shownTexts(top.requireView()))
        }
        // The top fragment is read again after the wait and cast to the reified T.
        return activity.supportFragmentManager.findFragmentById(R.id.home_container) as T
    }

    /**
     * Only theme.app_settings is replaced, and the rest of the saved default data is kept. Both
     * theme and app_settings must already be present.
     */
    private fun changePostSettings(change: (AppSettings) -> AppSettings) {
        val data = ApiData.getInstance().getDefaultData(activity)
        ApiData.getInstance().saveDefaultData(activity, data.copy(theme = data.theme!!.copy(app_settings = change(data.theme!!.app_settings!!))))
    }

    /** Opens the Journal's post titled title from the dashboard's post section, showing text. */
    private fun openPost(title: String, text: String): PostDetailFragment {
        // The posts section is at position 3, as in the first test. The wait for the title makes
        // sure its row is bound before the click.
        screen<DashboardFragment>("Featured").binding.dashboardList.scrollToPosition(3)
        click(screen<DashboardFragment>(title).requireView(), title)
        // T is inferred from the return type, so this waits for a PostDetailFragment showing text.
        return screen(text)
    }
}
