/*
 * Draws the result of a custom-URL item fetch into PageDetailFragment. For each value of the view
 * model's postDetailItem it hides the progress bar, and on success it replaces the recycler's
 * adapter with three blocks built from the item, then may start related posts. A timeout failure
 * shows the timeout image; any other failure only hides the progress bar.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.blocks.BlockAdapter
import app.blocks.BlockItem
import app.network.Resource
import app.databinding.PageDetailBinding
import app.shop.ShopUtils
import com.galnozo.wtm.network.models.postDetailResponse.PostDetailResponseItem

/**
 * The type is Any? and the value is cast inside, so a value that is neither null nor a Resource
 * throws ClassCastException.
 */
class PostDetailItemObserver(private val fragment: PageDetailFragment) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        (data as Resource<*>?)?.let { resource ->
            (fragment.binding as PageDetailBinding).progressBar.visibility = View.GONE
            if (resource is Resource.Success<*>) {
                val binding = fragment.binding as PageDetailBinding
                binding.ivTimeout.visibility = View.GONE
                @Suppress("UNCHECKED_CAST")
                val postDetail = (resource as Resource.Success<PostDetailResponseItem>).data
                
                // Null data renders nothing and skips related posts.
                if (postDetail != null) {
                    // A new BlockAdapter is built on every success, so a repeated result replaces
                    // the blocks instead of adding to them.
                    val concatAdapter = BlockAdapter()
                    val header = BlockItem().apply {
                        viewType = 12
                        text = postDetail.title.rendered
                    }
                    // Positions 0, 1 and 2 fix the order: title, image, then content.
                    concatAdapter.addItem(0, header)

                    val imgHeader = BlockItem().apply {
                        viewType = 4
                        // A missing image URL becomes an empty string, the same value used for
                        // headerImage.
                        imageUrl = postDetail.featured_image_src ?: ""
                        // Width twice the height, e.g. 400 by 200.
                        ratio = "2:1"
                    }
                    concatAdapter.addItem(1, imgHeader)

                    val hint = BlockItem().apply {
                        viewType = 14
                        ShopUtils.formatDisplayDate(postDetail.date)
                        // The third block carries the featured image URL again as headerImage,
                        // along with the content text.
                        headerImage = postDetail.featured_image_src ?: ""
                        // Missing content becomes empty text.
                        text = postDetail.content?.rendered ?: ""
                    }
                    concatAdapter.addItem(2, hint)

                    (fragment.binding as PageDetailBinding).recycler.setViewAdapter(concatAdapter)
                    (fragment.binding as PageDetailBinding).recycler.refresh()

                    // Related posts load only after the main blocks are shown, and only when post
                    // settings exist.
                    val postSettings = fragment.defaultData.theme?.app_settings?.post_settings
                    if (postSettings != null) {
                        // Only the value 1 counts as on; 0 or 2 do not.
                        val showRelated = postSettings.show_related_posts?.let { it == 1 }
                        if (showRelated == true) {
                            // Related posts go into the page's own related list and heading,
                            // through the same showRelatedPosts that PostDetailFragment uses.
                            PageDetailFragment.loadRelatedPosts(fragment, postDetail)
                        }
                    }
                }

            } else if (resource is Resource.Failure<*>) {
                if (resource.timeout) {
                    (fragment.binding as PageDetailBinding).ivTimeout.visibility = View.VISIBLE
                }
            }
        }
    }
}
