/*
 * Serves two lists from one screen, chosen by the "list_type" argument, and feeds both through the
 * same recycler. Each new view registers observers on both of the view model's results. It then
 * either loads or shows the items already held in listItems, so coming back to this screen shows
 * the earlier list without fetching it again. loadList is open, so a subclass can replace the
 * source. Both the first view and a refresh tap go through loadList. Item taps pick the next
 * screen with the same list-type test.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.blocks.ListItem
import app.databinding.ListBinding
import app.network.ApiService
import app.repository.CustomPageRepository
import app.ui.listeners.PostListListener
import app.ui.listeners.TitleBarListener
import app.viewmodel.CustomPageViewModel
import app.viewmodel.customPageBlogCategoriesCoroutine
import app.viewmodel.customPageListCoroutine
import app.viewmodel2.BaseProductFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import config.ApiConfig
import kotlinx.coroutines.launch

/**
 * The store's blog categories ("list_type" "blog_categories") or its pages, under the title
 * "postTitle": a category opens its posts, a page opens itself; refresh loads the list again.
 */
open class ListFragment : BaseProductFragment<ListBinding, CustomPageViewModel, CustomPageRepository>(),
    TitleBarListener, PostListListener {

    /**
     * Held by the fragment instance, which outlives its view; while it is empty, the next view
     * calls loadList again.
     */
    var listItems = ArrayList<ListItem>()

    /**
     * Read from the arguments on every use; missing arguments or any other value mean custom
     * pages.
     */
    private val blogCategories get() = arguments?.getString("list_type") == "blog_categories"

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): ListBinding =
        ListBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): CustomPageRepository = CustomPageRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<CustomPageViewModel> = CustomPageViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading(arguments?.getString("postTitle").orEmpty())
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.recycler.setPostListListener(this)
        viewModel.blogCategoriesResult.observe(viewLifecycleOwner, BlogCategoriesObserver(this))
        viewModel.pageListResult.observe(viewLifecycleOwner, CustomPageListObserver(this))
        // A non-empty list is pushed straight to the recycler, with no request.
        if (listItems.isEmpty()) loadList() else binding.recycler.setItems(listItems)
    }

    open fun loadList() {
        // Launched in the view's lifecycle scope, so a load still running is cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            if (blogCategories) viewModel.customPageBlogCategoriesCoroutine(ApiConfig.storeUrl + "blog_categories")
            else viewModel.customPageListCoroutine(ApiConfig.storeUrl + "custom_pages")
        }
    }

    override fun onPostListClick() = loadList()

    /**
     * A category opens its posts with the item's name as title and its id as "categories"; a page
     * goes to the detail screen built from its id and name.
     */
    override fun onListItemClick(item: ListItem) = navigateTo(
        if (blogCategories) BlogListFragment().apply { arguments = bundleOf("postTitle" to item.name, "categories" to item.id) }
        else PageDetailFragment.forPage(item.id, item.name)
    )

    /**
     * Back goes to the base fragment's shared handler, with this fragment.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
}
