/*
 * Shows either a store page fetched by id or an item fetched from a custom URL, under a title
 * taken from the arguments. onViewCreated sets up the title bar and attaches PageDetailObserver
 * and PostDetailItemObserver to the view model's two LiveData results. Only then does it start the
 * fetch, and the result reaches the screen only through those observers. The companion builds the
 * fragment for a page and lets PostDetailItemObserver hang related posts under a loaded item.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.databinding.PageDetailBinding
import app.network.ApiService
import app.repository.DetailsRepository
import app.ui.listeners.TitleBarListener
import app.viewmodel.DetailsViewModel
import app.viewmodel.customApiDetailsCoroutine
import app.viewmodel.pageDetailsCoroutine
import app.viewmodel2.BaseProductFragment
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.network.models.postDetailResponse.PostDetailResponseItem
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import config.ApiConfig
import kotlinx.coroutines.launch

/**
 * The store's page "page_id" as PageDetailObserver shows it (its blocks, or its link in the web
 * view), or the item at "custom_url" (the store's custom API) as PostDetailItemObserver shows it,
 * under the title "postTitle".
 */
class PageDetailFragment : BaseProductFragment<PageDetailBinding, DetailsViewModel, DetailsRepository>(), TitleBarListener {

    /**
     * Set in onViewCreated before the observers are attached, because PostDetailItemObserver reads
     * its post settings when a result arrives.
     */
    lateinit var defaultData: DefaultData

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): PageDetailBinding =
        PageDetailBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): DetailsRepository = DetailsRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<DetailsViewModel> = DetailsViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        binding.amsTitleBar.setTitleBarHeading(arguments?.getString("postTitle").orEmpty())
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        viewModel.pageDetails.observe(viewLifecycleOwner, PageDetailObserver(this))
        viewModel.postDetailItem.observe(viewLifecycleOwner, PostDetailItemObserver(this))
        // The fetch runs only while both results are still null, so a rebuilt view whose view
        // model already holds a result is redrawn by the observers without a new request.
        if (viewModel.pageDetails.value == null && viewModel.postDetailItem.value == null) {
            val customUrl = arguments?.getString("custom_url")
            // The request runs in the view's lifecycle scope and is cancelled if the view is
            // destroyed first.
            viewLifecycleOwner.lifecycleScope.launch {
                // A custom_url argument takes precedence over page_id, and a missing page_id is
                // sent as an empty string.
                if (customUrl != null) viewModel.customApiDetailsCoroutine(customUrl)
                else viewModel.pageDetailsCoroutine(arguments?.getString("page_id").orEmpty(), "", ApiConfig.storeUrl + "pages")
            }
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

    companion object {
        /**
         * This sets no custom_url, so a fragment built here always takes the page path; a null
         * title shows as an empty heading.
         */
        fun forPage(pageId: String, title: String?) =
            PageDetailFragment().apply { arguments = bundleOf("page_id" to pageId, "postTitle" to title) }

        @JvmStatic
        fun loadRelatedPosts(fragment: PageDetailFragment, post: PostDetailResponseItem) =
            fragment.showRelatedPosts(post, fragment.binding.relatedList, fragment.binding.relatedHeading)
    }
}
