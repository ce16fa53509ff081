/*
 * Asks SplashViewModel to load the store at ApiConfig.storeUrl and keeps a progress bar up until
 * the settings arrive. It then shows the dashboard in home_container and the side menu in the
 * drawer; a failure of either load shows the error text instead. After that, its screens call into
 * it to move around: addFragment, replaceFragment and removeFragment work in the one container,
 * and showAsRoot and resetToHome clear the back stack first. buildFragment and
 * buildProductFragment turn menu entries and product ids into screens. The bottom bar opens its
 * screens as roots marked fromBottom and carries the cart badge.
 */
package com.galnozo.wtm.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.network.RemoteDataSource
import app.network.Resource
import app.repository.SplashRepository
import app.sidemenu.SideMenuContract
import app.ui.BlogFragment
import app.ui.CartFragment
import app.ui.DashboardFragment
import app.ui.ListFragment
import app.ui.PageDetailFragment
import app.ui.ProductDetailFragment
import app.ui.ProductListFragment
import app.ui.ProfileFragment
import app.ui.SideMenuFragment
import app.ui.WebViewFragment
import app.viewmodel.SplashViewModel
import app.viewmodel2.RepositoryViewModelFactory
import com.bumptech.glide.manager.SharedPreferencesHelper
import com.galnozo.wtm.R
import com.galnozo.wtm.base.BaseActivity
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.defaultData.CustomProMenus
import com.google.android.material.bottomnavigation.BottomNavigationView
import config.ApiConfig

/**
 * The launcher: loads the store's data, then hosts the app's screens in its fragment container,
 * with the side menu as a drawer and the bottom bar.
 */
class HomeActivity : BaseActivity() {
    /**
     * Created lazily on first access through the factory, which wraps a fresh API from
     * RemoteDataSource in a SplashRepository; the viewModels delegate keeps the same instance
     * across recreation.
     */
    private val splashViewModel: SplashViewModel by viewModels {
        RepositoryViewModelFactory(SplashRepository(RemoteDataSource().buildApi()), application)
    }

    /**
     * These are looked up on every access rather than cached, so they work only after
     * setContentView in onCreate.
     */
    private val drawer get() = findViewById<DrawerLayout>(R.id.home_drawer)
    private val bottomBar get() = findViewById<BottomNavigationView>(R.id.home_bottom_bar)
    /**
     * Stays null until a side menu calls registerSideMenu; isMenuEnabled reports whether one has.
     */
    private var sideMenu: SideMenuContract? = null

    /** The page a web view was last opened for in its place. */
    var previousFragment: Fragment? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Only a failure of the default data matters here; its success shows nothing, because the
        // first screen waits for the settings.
        splashViewModel.defaultData.observe(this) { if (it is Resource.Failure) showStoreError() }
        // savedInstanceState == null is captured when onCreate runs, so after a recreation a
        // success only reveals the container and keeps the restored fragments. Any other state
        // leaves the progress bar up.
        splashViewModel.settings.observe(this) {
            when (it) {
                is Resource.Success -> showFirstScreen(savedInstanceState == null)
                is Resource.Failure -> showStoreError()
            }
        }
        // Loads only on a fresh start; after a recreation the observers above receive the view
        // model's last values again.
        if (savedInstanceState == null) splashViewModel.loadStore(ApiConfig.storeUrl)
        // Returning true marks the tapped item as selected. Every entry goes through showAsRoot,
        // so the back stack is cleared and nothing is left to go back to within the container.
        bottomBar.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.bottom_home -> resetToHome()
                // A query of "?" alone starts an empty query string, so the "&search=..." parts
                // the list appends still form a query.
                R.id.bottom_products -> showAsRoot(fromBottom(productList(getString(R.string.products), "?")))
                R.id.bottom_cart -> showAsRoot(fromBottom(CartFragment()))
                R.id.bottom_menu -> showAsRoot(fromBottom(SideMenuFragment()))
                R.id.bottom_account -> showAsRoot(fromBottom(ProfileFragment()))
            }
            true
        }
    }

    private fun showFirstScreen(firstStart: Boolean) {
        findViewById<ProgressBar>(R.id.home_progress).visibility = View.GONE
        findViewById<View>(R.id.home_container).visibility = View.VISIBLE
        showBottomBar()
        // The badge starts from the number of cart items ApiData holds, passed as a string that
        // setCartCount parses back.
        setCartCount(ApiData.getInstance().getCartItems(this).size.toString())
        if (firstStart) {
            // One transaction fills both the screen container and the drawer's home_side_menu, so
            // both appear together.
            supportFragmentManager.beginTransaction()
                .replace(R.id.home_container, DashboardFragment())
                .replace(R.id.home_side_menu, SideMenuFragment())
                .commit()
        }
    }

    private fun showStoreError() {
        findViewById<ProgressBar>(R.id.home_progress).visibility = View.GONE
        findViewById<TextView>(R.id.home_error).visibility = View.VISIBLE
    }

    /** Puts fragment on top of the current screen; with addToBackStack, back returns. */
    fun addFragment(fragment: Fragment, addToBackStack: Boolean) {
        // Closing the drawer first means an entry tapped in the side menu leaves its new screen
        // uncovered.
        drawer.closeDrawer(GravityCompat.START)
        supportFragmentManager.beginTransaction().add(R.id.home_container, fragment).apply {
            if (addToBackStack) addToBackStack(null)
        }.commit()
    }

    /** Shows fragment in place of the current screen; with addToBackstack, back returns. */
    fun replaceFragment(fragment: Fragment, addToBackstack: Boolean) {
        drawer.closeDrawer(GravityCompat.START)
        supportFragmentManager.beginTransaction().replace(R.id.home_container, fragment).apply {
            if (addToBackstack) addToBackStack(null)
        }.commit()
    }

    /**
     * Leaves fragment: when it is the screen on top of the back stack, as the system back would,
     * else by removing it.
     */
    fun removeFragment(fragment: Fragment) {
        // Only the container's current fragment is popped, and only when the back stack has an
        // entry. Anything else is removed directly, such as a fragment added without the back
        // stack or one lying under another screen.
        if (supportFragmentManager.backStackEntryCount > 0 && supportFragmentManager.findFragmentById(R.id.home_container) === fragment) {
            supportFragmentManager.popBackStack()
        } else {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    /** An address form saved the profile's address: the form is left. */
    fun onProfileSaved(fragment: Fragment) {
        removeFragment(fragment)
    }

    /** Leaves every screen opened on top and shows the home dashboard. */
    fun resetToHome() {
        showAsRoot(DashboardFragment())
    }

    /** Leaves every screen opened on top and shows screen in place of the current one. */
    fun showAsRoot(screen: Fragment) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The pop is queued, and the
        // replace committed next runs after it, so screen ends up as the only screen, with nothing
        // stacked.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        replaceFragment(screen, false)
    }

    /** After a log-out: the home dashboard, the screens of the logged-in user left. */
    fun onLogout() {
        resetToHome()
    }

    /** Opens the log-in screen, in AuthActivity ("FromStartUp" false: opened from a screen). */
    fun showLoginPrompt() {
        // With "FromStartUp" false, AuthActivity.onLoggedIn only finishes, returning here instead
        // of starting another HomeActivity.
        startActivity(Intent(this, AuthActivity::class.java).putExtra("FromStartUp", false))
    }

    fun openSideMenu() {
        drawer.openDrawer(GravityCompat.START)
    }

    /** The app's language code ("en"), kept as "selected_language_code". */
    fun setAppLanguage(code: String) {
        SharedPreferencesHelper.putString(this, "selected_language_code", code)
    }

    /**
     * The only way to set previousFragment from outside, since its setter is private.
     */
    fun setPreviousFragment(fragment: Fragment) {
        previousFragment = fragment
    }

    /** Keeps the side menu that registered itself (in the drawer or from the bottom bar). */
    fun registerSideMenu(menu: SideMenuContract) {
        // A later registration replaces the earlier one. Nothing here clears it, so isMenuEnabled
        // stays true once any menu has registered.
        sideMenu = menu
    }

    /** Whether the side menu is there, so a screen's title bar can offer it. */
    fun isMenuEnabled(): Boolean = sideMenu != null

    /** A screen the bottom bar opens (the menu, account, product list or cart): marked "fromBottom". */
    private fun fromBottom(screen: Fragment) = screen.apply { arguments = (arguments ?: Bundle()).apply { putBoolean("fromBottom", true) } }

    /**
     * A list of the store's products endpoint with query ("?category=11"); the list appends its
     * search and filter parts ("&search=...") to it, so query starts the query string.
     */
    private fun productList(title: String, query: String) = ProductListFragment().apply {
        val products = ApiData.getInstance().getDefaultData(this@HomeActivity).api_version_info?.api_ams_wc_get_products?.apiUrl
        // For title "Shoes" and query "?category=11", product_url is the products endpoint
        // followed by "?category=11", and filter_url is storeUrl followed by
        // "filters?category=11".
        arguments = bundleOf(
            "product_url" to products + query,
            "filter_url" to ApiConfig.storeUrl + "filters" + query,
            "productListTitle" to title
        )
    }

    /** The store's cart count ("2"), as the badge of the bottom bar's Cart entry; no badge at 0. */
    fun setCartCount(count: String) {
        // A count that is not a number, such as "" or "abc", counts as 0. A count of "3" shows a
        // badge of 3, and "0" hides it.
        val number = count.toIntOrNull() ?: 0
        // getOrCreateBadge reuses the badge once it exists, so repeated calls only update its
        // number and visibility.
        bottomBar.getOrCreateBadge(R.id.bottom_cart).apply {
            this.number = number
            isVisible = number > 0
        }
    }

    /** The product page of productId (ProductDetailFragment reads it as "product_id"). */
    fun buildProductFragment(productId: Int): Fragment? =
        ProductDetailFragment().apply { arguments = bundleOf("product_id" to productId) }

    fun showBottomBar() {
        bottomBar.visibility = View.VISIBLE
    }

    fun hideBottomBar() {
        bottomBar.visibility = View.GONE
    }

    /**
     * The screen a menu entry opens, or null for an entry whose screen the app does not have: a
     * custom link opens in the web view, a product category its product list, a blog category its
     * posts, a page or a post its page, and the blog categories or pages entry its list. The
     * entry's id is its object_id, or for the store's own menu rows individual_selected_item_id.
     */
    fun buildFragment(menu: CustomProMenus): Fragment? {
        // An empty object_id counts as missing: object_id "" with individual_selected_item_id "42"
        // gives id "42". If both are null or empty, only the custom and list branches below can
        // match.
        val id = menu.object_id?.ifEmpty { null } ?: menu.individual_selected_item_id
        // Branches are tried in order, so a custom entry with a web view URL opens the web view
        // whatever its object is.
        return when {
            menu.item_type == "custom" && !menu.web_view_url.isNullOrEmpty() ->
                WebViewFragment().apply { arguments = bundleOf("url" to menu.web_view_url, "postTitle" to menu.item_name) }
            // For item_name "Shoes" and id "11", this gives the product list titled "Shoes" over
            // "?category=11"; a null name gives an empty title.
            menu.`object` == "product_cat" && !id.isNullOrEmpty() -> productList(menu.item_name.orEmpty(), "?category=" + id)
            menu.`object` == "category" && !id.isNullOrEmpty() ->
                BlogFragment().apply { arguments = bundleOf("postTitle" to menu.item_name, "categories" to id) }
            menu.`object` == "page" && !id.isNullOrEmpty() -> PageDetailFragment.forPage(id, menu.item_name)
            menu.`object` == "post" && !id.isNullOrEmpty() -> PageDetailFragment().apply {
                // For id "42", the page loads storeUrl followed by "custom_api?id=42".
                arguments = bundleOf("custom_url" to ApiConfig.storeUrl + "custom_api?id=" + id, "postTitle" to menu.item_name)
            }
            // These list entries need no id; the item_type itself goes to ListFragment as
            // list_type.
            menu.item_type == "blog_categories" || menu.item_type == "custom_pages" ->
                ListFragment().apply { arguments = bundleOf("list_type" to menu.item_type, "postTitle" to menu.item_name) }
            else -> null
        }
    }
}
