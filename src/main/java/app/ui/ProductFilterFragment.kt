/*
 * Shows a filter screen whose options come from the activity-scoped FilterSortViewModel, and turns
 * the user's picks into a query string written back to that shared view model. onCreate registers
 * a back callback that either removes the fragment through HomeActivity or pops the activity's
 * back stack. onViewCreated hands this fragment to the compose filter view and the title bar as
 * their listener, and redraws the options on each filterGroups emission. populateFilters builds a
 * two-level FilterItem tree from the raw filters value. applyFilterSelection publishes the encoded
 * selection and then dispatches a back press, which runs the callback from onCreate and closes the
 * screen.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.databinding.FragmentProductFilterBinding
import app.network.ApiService
import app.repository.ProductListRepository
import app.ui.listeners.FilterListener
import app.ui.listeners.TitleBarListener
import app.filter.FilterItem
import app.viewmodel.FilterSortViewModel
import app.viewmodel.ProductListViewModel
import app.viewmodel2.BaseProductFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.galnozo.wtm.R
import com.galnozo.wtm.ui.activities.HomeActivity

class ProductFilterFragment : BaseProductFragment<FragmentProductFilterBinding, ProductListViewModel, ProductListRepository>(), FilterListener, TitleBarListener {

    /**
     * Scoped to the activity, so the filter lists and the published selection are shared with
     * other fragments of the same activity and outlive this fragment.
     */
    private val filterViewModel by activityViewModels<FilterSortViewModel>()

    override fun getApplicationInstance(): Application {
        return requireActivity().application
    }

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentProductFilterBinding {
        return FragmentProductFilterBinding.inflate(inflater, container, false)
    }

    override fun getFragmentRepository(): ProductListRepository {
        return ProductListRepository(remoteDataSource.buildApi(ApiService::class.java))
    }

    override fun getViewModelClass(): Class<ProductListViewModel> {
        return ProductListViewModel::class.java
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the fragment as lifecycle owner keeps the callback active only while the
        // fragment is started, and drops it when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // Any exception from removal or popping is only printed, so a failed back
                    // press leaves the screen open.
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).removeFragment(this@ProductFilterFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding as FragmentProductFilterBinding).filterComposeView.setFilterListener(this)

        (binding as FragmentProductFilterBinding).titleBar.setTitleBarListener(this)

        (binding as FragmentProductFilterBinding).titleBar.setTitleBarHeading(resources.getString(R.string.filter))

        // Tied to the view lifecycle, so updates stop once the view is destroyed; each emission
        // replaces the whole option list.
        filterViewModel.filterGroups.observe(viewLifecycleOwner) { filterItems ->
            (binding as FragmentProductFilterBinding).filterComposeView.setFilterOptions(
                filterItems,
            )
        }
    }

    override fun populateFilters() {
        // A null filters value yields an empty list; term_id is turned into a String because child
        // ids are strings.
        val filterItems = filterViewModel.filters.value.orEmpty().map { filter ->
            FilterItem(
                id = filter.id,
                label = filter.label,
                children = filter.values.map { value ->
                    FilterItem(
                        label = value.label,
                        id = value.term_id.toString()
                    )
                },
            )
        }
        (binding as FragmentProductFilterBinding).filterComposeView.setFilterOptions(
            filterItems,
        )
    }

    override fun applyFilterSelection(filters: List<FilterItem>) {
        val selectedFilterList = java.util.ArrayList<String>()
        var filter = ""
        // Builds a query part of the form "&filter[<group id>]=<id>,<id>" for each group with selections
        for (optionResponse in filters) {
            // Groups with no selections are skipped, so they add nothing to the query; children is
            // asserted non-null here and throws if missing.
            if (optionResponse.selectedCount > 0) {
                val options = optionResponse.children!!
                for (option in options) {
                    if (option.selected) {
                        selectedFilterList.add(option.id!!)
                    }
                }
                if (selectedFilterList.isNotEmpty()) {
                    // For example, group "color" with selected ids 12 and 15 gives the list text
                    // "[12, 15]", which becomes "&filter[color]=12,15"; groups are appended one
                    // after another, and no selections at all leave the string empty.
                    filter += "&filter[${optionResponse.id}]=" + selectedFilterList.toString()
                        .replace("[", "")
                        .replace("]", "")
                        .replace(" ", "")
                }
                // The same list is reused for every group, so it must be emptied before the next
                // group.
                selectedFilterList.clear()
            }
        }
        // Publishes both the query string and the full item list, so observers get the selection
        // state along with the query.
        filterViewModel.selectedFilters.value = Pair(filter, filters)
        // Goes through the dispatcher so the callback from onCreate closes this screen.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
