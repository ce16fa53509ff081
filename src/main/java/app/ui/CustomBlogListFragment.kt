/*
 * Base for post-list screens. It points the paged view model at the store's posts endpoint, adds a
 * category filter when given, shows the pages through PostListAdapter and opens a post's detail
 * page on tap. The list or grid layout comes from blogViewType, which is read from shared
 * preferences at start. The list button saves list and redraws; the grid button does whatever
 * listener a subclass returns from gridButtonListener. Loading runs in the view's lifecycle scope
 * through BlogListDataLoader, so it stops when the view is destroyed.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.content.PostListAdapter
import app.databinding.BlogBinding
import app.network.ApiService
import app.repository.PostListRepository
import app.ui.listeners.PostListListener
import app.ui.listeners.TitleBarListener
import app.viewmodel.PagedListViewModel
import app.viewmodel2.BaseProductFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import config.ApiConfig
import kotlinx.coroutines.launch

/**
 * The store's posts under the title "postTitle", of the blog category "categories" when given,
 * paged, as a list or a grid: the choice kept as "blogViewType" (CMS_SHARED_PREFERENCES). A post
 * opens its page; refresh loads the posts again.
 */
abstract class CustomBlogListFragment : BaseProductFragment<BlogBinding, PagedListViewModel, PostListRepository>(),
    TitleBarListener, PostListListener {

    /**
     * Set in onViewCreated; onPostListClick refreshes it, so it is only usable once the view
     * exists.
     */
    lateinit var mAdapter: PostListAdapter

    /**
     * Only the value grid changes the layout; list or any other value lays the posts out in one
     * column.
     */
    @JvmField
    var blogViewType: String = "list"

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): BlogBinding =
        BlogBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): PostListRepository = PostListRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<PagedListViewModel> = PagedListViewModel::class.java

    /** The grid button's listener; the list and grid buttons show only for a screen that has one. */
    protected open fun gridButtonListener(): View.OnClickListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading(arguments?.getString("postTitle").orEmpty())
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        viewModel.query = ApiConfig.storeUrl + "posts"
        // The categories filter is added only when the argument is present; otherwise all posts
        // load.
        arguments?.getString("categories")?.let { viewModel.filters["categories"] = it }
        // Tapping a post opens its detail page by its id.
        mAdapter = PostListAdapter { post -> navigateTo(PostDetailFragment.forPost(post.id)) }
        binding.postList.setViewAdapter(mAdapter)
        binding.postList.setPostListListener(this)
        val prefs = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // A missing preference falls back to list.
        blogViewType = prefs.getString("blogViewType", null) ?: "list"
        gridButtonListener()?.let { gridListener ->
            binding.viewTypeButtons.visibility = View.VISIBLE
            binding.gridButton.setOnClickListener(gridListener)
            // The choice is saved before the redraw, so the next visit opens as a list too. The
            // subclass's grid listener can set grid and call the public updateBlogView the same
            // way.
            binding.listButton.setOnClickListener {
                blogViewType = "list"
                prefs.edit().putString("blogViewType", blogViewType).apply()
                updateBlogView()
            }
        }
        // Applies the saved layout even when the view-type buttons stay hidden.
        updateBlogView()
        // Loading starts only after the adapter and layout manager are in place.
        viewLifecycleOwner.lifecycleScope.launch { BlogListDataLoader(this@CustomBlogListFragment).load() }
    }

    /** Lays the posts out as blogViewType says: two columns for "grid", else one. */
    fun updateBlogView() {
        val grid = blogViewType == "grid"
        // Each call installs a new layout manager; grid gives two columns.
        binding.postList.setLayoutManager(if (grid) GridLayoutManager(requireContext(), 2) else LinearLayoutManager(requireContext()))
        binding.gridButton.isSelected = grid
        binding.listButton.isSelected = !grid
    }

    /**
     * Reloads the posts through the adapter's refresh.
     */
    override fun onPostListClick() = mAdapter.refresh()

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
}
