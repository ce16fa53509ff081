/*
 * Checks the Compose filter screen on its own. Setup loads the shop server's filter groups through
 * a ProductListViewModel, puts them into the activity's FilterSortViewModel and opens the screen
 * from the dashboard. Tests tap through Compose semantics and then read the pair of query and
 * groups that the screen publishes in selectedFilters. Applying or clearing also closes the
 * screen. The activity-scoped view model carries the data between the test and the screen, so it
 * is filled before navigateTo.
 */
package app.ui

import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.state.ToggleableState
import androidx.lifecycle.ViewModelProvider
import app.filter.FilterItem
import app.network.ApiService
import app.network.RemoteDataSource
import app.network.Resource
import app.repository.ProductListRepository
import app.viewmodel.FilterSortViewModel
import app.viewmodel.ProductListViewModel
import com.galnozo.wtm.R
import com.galnozo.wtm.TestStore
import com.galnozo.wtm.texts
import com.galnozo.wtm.fingerTap
import com.galnozo.wtm.settle
import com.galnozo.wtm.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import shopserver.ShopServer

/** On a phone tall enough to show every group of the store without scrolling. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class ProductFilterFragmentTest {
    private lateinit var server: ShopServer
    private lateinit var activity: HomeActivity
    private lateinit var filterSort: FilterSortViewModel
    private lateinit var screen: ProductFilterFragment

    @Before
    fun openFilterScreen() {
        server = TestStore.startServer()
        activity = TestStore.launchToDashboard()

        // As the list does: the store's groups through getFilterList, into the shared view model.
        val list = ProductListViewModel(ProductListRepository(RemoteDataSource().buildApi(ApiService::class.java)))
        list.getFilterList(server.url() + "filters")
        TestStore.idleUntil("the store's filters") { list.filterListLiveData.value != null }
        // Null groups are dropped.
        val groups = (list.filterListLiveData.value as Resource.Success).data!!.filterNotNull()
        // Scoped to the activity, so the screen opened below reads these values.
        filterSort = ViewModelProvider(activity)[FilterSortViewModel::class.java]
        filterSort.filters.value = groups
        // The tree the screen draws: one item per group, with its values as children keyed by
        // term_id as a string.
        filterSort.filterGroups.value = groups.map { group ->
            FilterItem(id = group.id, label = group.label, children = group.values.map { FilterItem(id = it.term_id.toString(), label = it.label) })
        }

        (container() as DashboardFragment).navigateTo(ProductFilterFragment())
        TestStore.idleUntil("the filter screen") { container() is ProductFilterFragment }
        screen = container() as ProductFilterFragment
        // settle lets Compose lay out the screen before the first tap.
        settle()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun showsTheStoresGroupsAndAppliesTwoValuesOfOneGroup() {
        val title = screen.binding.titleBar
        // The title bar holds a text view with the filter title.
        assertTrue((0 until title.childCount).any { (title.getChildAt(it) as? TextView)?.text == activity.getString(R.string.filter) })
        assertTrue(shownTexts().containsAll(listOf("Categories", "Kitchen", "Color", "Moss", "Rust", "Natural", "Navy", "Size", "Small", "Large")))

        tap("Moss")
        tap("Rust")
        tap(activity.getString(R.string.filter_apply))

        val (query, chosen) = filterSort.selectedFilters.value!!
        // Moss and Rust are both in the color group, so a single part lists both ids, separated by
        // a comma.
        assertEquals("&filter[pa_color]=21,22", query)
        // Chosen counts per group, in the order Categories, Color, Size.
        assertEquals(listOf(0, 2, 0), chosen.map { it.selectedCount })
        TestStore.idleUntil("the screen below") { container() is DashboardFragment }
        // Applying also removes the screen.
        assertFalse(screen.isAdded)
    }

    @Test
    fun clearPublishesAnEmptySelection() {
        tap("Moss")
        // A tap toggles the value on.
        assertEquals(ToggleableState.On, node("Moss").config[SemanticsProperties.ToggleableState])
        tap(activity.getString(R.string.clear))

        val (query, chosen) = filterSort.selectedFilters.value!!
        assertEquals("", query)
        // Clearing keeps all three groups, with nothing chosen and an empty query.
        assertEquals(listOf("Categories", "Color", "Size"), chosen.map { it.label })
        assertTrue(chosen.all { it.selectedCount == 0 })
        TestStore.idleUntil("the screen below") { container() is DashboardFragment }
    }

    @Test
    fun queryHasAPartForEachGroupWithChosenValues() {
        fun value(id: String, selected: Boolean) = FilterItem(id = id, selected = selected)
        // A group with no chosen values adds no part to the query, and chosen ids join with commas
        // in child order.
        screen.applyFilterSelection(listOf(
            FilterItem(id = "product_cat", children = listOf(value("11", false), value("13", true))),
            FilterItem(id = "pa_color", children = listOf(value("21", true), value("23", false), value("24", true))),
            FilterItem(id = "pa_size", children = listOf(value("31", false))),
        ))
        assertEquals("&filter[product_cat]=13&filter[pa_color]=21,24", filterSort.selectedFilters.value!!.first)
    }

    private fun container() = activity.supportFragmentManager.findFragmentById(R.id.home_container)

    /** The filter view's Compose root, whose semantics tell what it shows and where. */
    private fun composeRoot() = screen.binding.filterComposeView.getChildAt(0) as ViewRootForTest

    /**
     * Merged, so a row's text and its toggle state are read from one node.
     */
    private fun nodes() = composeRoot().semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    private fun shownTexts() = nodes().flatMap { texts(it) }

    private fun node(text: String) = nodes().first { text in texts(it) }

    /** A finger's tap on the middle of what shows text. */
    private fun tap(text: String) {
        // fingerTap presses where the text is shown, and settle then lets Compose react.
        fingerTap(composeRoot(), text)
        settle()
    }
}
