/*
 * Takes a word from the search field and hands it to the product list through
 * FilterSortViewModel's searchQuery. Both the search button and the keyboard's search action lead
 * to search(), which writes the query and then asks HomeActivity to remove this screen.
 * ProductListViewModel and its repository reach the base fragment only through the get overrides,
 * and nothing here calls them.
 */
package app.ui

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import app.network.ApiService
import app.repository.ProductListRepository
import app.ui.listeners.TitleBarListener
import app.viewmodel.FilterSortViewModel
import app.viewmodel.ProductListViewModel
import app.viewmodel2.BaseProductFragment
import com.galnozo.wtm.R
import com.galnozo.wtm.databinding.FragmentSearchBinding
import com.galnozo.wtm.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * The product list's search: the typed word goes back to the list (FilterSortViewModel's
 * searchQuery) as "&search=<word>", and no word as "", which the list takes as no search.
 */
class SearchFragment : BaseProductFragment<FragmentSearchBinding, ProductListViewModel, ProductListRepository>(), TitleBarListener {

    /**
     * Scoped to the activity, not to this fragment, so the value written here outlives this screen
     * and is the same instance other fragments of that activity receive.
     */
    private val filterViewModel: FilterSortViewModel by activityViewModels()

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSearchBinding =
        FragmentSearchBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): ProductListRepository = ProductListRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<ProductListViewModel> = ProductListViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.searchTitleBar.setTitleBarListener(this)
        binding.searchTitleBar.setTitleBarHeading(getString(R.string.search))
        binding.searchTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.searchButton.setOnClickListener { search() }
        // Returns true only for the search action, which marks it handled; other actions, such as
        // done or next, return false and keep the field's default handling.
        binding.searchText.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search() }
        }
    }

    /** Gives the list the typed word and goes back to it. */
    private fun search() {
        // Trimmed so that a field of only spaces counts as empty; for example "  shoes " becomes
        // "shoes".
        val word = binding.searchText.text.toString().trim()
        // Uri.encode keeps the word from breaking the query string; for example "red & blue"
        // becomes "&search=red%20%26%20blue".
        filterViewModel.searchQuery.value = if (word.isEmpty()) "" else "&search=" + Uri.encode(word)
        (requireActivity() as HomeActivity).removeFragment(this)
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
}
