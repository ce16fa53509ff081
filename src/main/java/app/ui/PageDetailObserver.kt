/*
 * Handles a page-detail load for PageDetailFragment. The progress bar is hidden for any non-null
 * result. On success with at least one page, the web-view interface flag in the fragment's theme
 * settings picks the path. Either the first page's link opens in a WebViewFragment, or its title
 * and body are rendered as two blocks. If that flag is null anywhere along the chain, nothing is
 * shown. A timeout failure shows the timeout image.
 */
package app.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import app.blocks.BlockAdapter
import app.blocks.BlockItem
import app.network.Resource
import app.databinding.PageDetailBinding
import util.FlagUtils
import com.galnozo.wtm.network.models.pageDetailResponse.PageDetailResponse
import com.galnozo.wtm.ui.activities.HomeActivity

class PageDetailObserver(private val fragment: PageDetailFragment) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        (data as Resource<*>?)?.let { resource ->
            FlagUtils.hide(fragment.binding.progressBar)
            if (resource is Resource.Success<*>) {
                FlagUtils.hide(fragment.binding.ivTimeout)
                @Suppress("UNCHECKED_CAST")
                val response = resource.data as PageDetailResponse
                if (response.isNotEmpty()) {
                    // A null at any step of this chain skips both paths and leaves the page empty.
                    val enableInterface = fragment.defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool
                    if (enableInterface != null) {
                        if (FlagUtils.isEnabled(enableInterface.toInt())) {
                            val webViewFragment = WebViewFragment()
                            val bundle = Bundle()
                            // Only the first page in the response is used; later entries are
                            // ignored.
                            bundle.putString("url", response[0].link)
                            webViewFragment.arguments = bundle
                            val activity = fragment.requireActivity() as HomeActivity
                            // The activity records this fragment as the previous one before
                            // navigation moves to the web view.
                            activity.setPreviousFragment(fragment)
                            fragment.navigateTo(webViewFragment)
                        } else {
                            val concatAdapter = BlockAdapter()
                            val header = BlockItem().apply {
                                viewType = 1
                                // The header sits at position 0 with HTML stripped from the title,
                                // and the body block at position 1 keeps its rendered HTML.
                                text = FlagUtils.stripHtml(response[0].title.rendered)
                            }
                            concatAdapter.addItem(0, header)
                            
                            val detail = BlockItem().apply {
                                viewType = 14
                                if (FlagUtils.isNotEmpty(response)) {
                                    text = response[0].content.rendered
                                }
                            }
                            concatAdapter.addItem(1, detail)
                            (fragment.binding as PageDetailBinding).recycler.setViewAdapter(concatAdapter)
                            (fragment.binding as PageDetailBinding).recycler.refresh()
                        }
                    }
                }
            } else if (resource is Resource.Failure<*>) {
                if (resource.timeout) {
                    FlagUtils.show(fragment.binding.ivTimeout)
                }
            }
        }
    }
}
