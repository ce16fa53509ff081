/*
 * Shows one post, fetched by the id in its arguments, and pages related posts beneath it.
 * onViewCreated sets up the title bar, attaches PostDetailObserver to postDetails and then
 * requests the post; the result reaches the screen only through that observer. showRelatedPosts,
 * which PageDetailFragment also uses, points the same DetailsViewModel at other posts in the
 * post's categories. It feeds the resulting paging data into a list whose taps open another
 * PostDetailFragment.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.content.PostListAdapter
import app.databinding.PostDetailBinding
import app.network.ApiService
import app.repository.DetailsRepository
import app.ui.listeners.TitleBarListener
import app.viewmodel.DetailsViewModel
import app.viewmodel.postDetailsCoroutine
import app.viewmodel2.BaseProductFragment
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.network.models.postDetailResponse.PostDetailResponseItem
import com.obvomex.baselibrary.custompost.AMSPostListView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import config.ApiConfig
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The post "post_id": what PostDetailObserver makes of it (its rows, or its link in the web view),
 * and the related posts under it.
 */
class PostDetailFragment : BaseProductFragment<PostDetailBinding, DetailsViewModel, DetailsRepository>(), TitleBarListener {

    lateinit var defaultData: DefaultData

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): PostDetailBinding =
        PostDetailBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): DetailsRepository = DetailsRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<DetailsViewModel> = DetailsViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        viewModel.postDetails.observe(viewLifecycleOwner, PostDetailObserver(this))
        // The request runs only while postDetails is still null, so a view rebuilt over a view
        // model that already holds the post is redrawn without a new request.
        if (viewModel.postDetails.value == null) {
            viewLifecycleOwner.lifecycleScope.launch {
                // requireArguments throws if the fragment has no arguments, and getInt gives 0
                // when post_id is absent. The id goes into the include filter, for example
                // include=42.
                viewModel.postDetailsCoroutine(ApiConfig.storeUrl + "posts", hashMapOf("include" to requireArguments().getInt("post_id")))
            }
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

    companion object {
        /**
         * post_id is the only argument onViewCreated reads.
         */
        fun forPost(postId: Int) = PostDetailFragment().apply { arguments = bundleOf("post_id" to postId) }

        @JvmStatic
        fun loadRelatedPosts(fragment: PostDetailFragment, post: PostDetailResponseItem) =
            fragment.showRelatedPosts(post, fragment.binding.relatedList, fragment.binding.relatedHeading)
    }
}

/**
 * Pages the store's other posts of post's categories into list, heading shown while there are
 * any; a tap opens the post.
 */
internal fun BaseProductFragment<*, DetailsViewModel, *>.showRelatedPosts(post: PostDetailResponseItem, list: AMSPostListView, heading: View) {
    // Each call overwrites these three fields on the shared view model. For example, post 42 in
    // categories 3 and 7 gives exclude=42 and categories="3,7", and a post with no categories
    // gives an empty categories value.
    viewModel.query = ApiConfig.storeUrl + "posts"
    viewModel.filters = hashMapOf("exclude" to post.id, "categories" to post.categories.orEmpty().joinToString(","))
    viewModel.pageSize = 10
    val adapter = PostListAdapter { navigateTo(PostDetailFragment.forPost(it.id)) }
    // This runs after every page update, so the heading hides while the result is empty and shows
    // once a row arrives.
    adapter.addOnPagesUpdatedListener { heading.visibility = if (adapter.itemCount > 0) View.VISIBLE else View.GONE }
    list.setViewAdapter(adapter)
    // collectLatest cancels a pending submitData when newer paging data arrives, and collection
    // stops when the view's lifecycle ends.
    viewLifecycleOwner.lifecycleScope.launch { viewModel.pagingData.collectLatest(adapter::submitData) }
}
