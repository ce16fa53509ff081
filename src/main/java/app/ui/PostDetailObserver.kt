/*
 * Turns a post detail response into the rows of the post screen. For any non-null resource the
 * progress bar is hidden. On success the code builds an adapter from the first post, shaped by the
 * post settings, installs it in the content list and may then load related posts; on a network
 * failure it shows the timeout image. When web view display is on, it navigates to a web view of
 * the post link instead of building rows, and the adapter it installs stays empty.
 */
package app.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import app.content.PostAdapter
import app.content.PostItem
import app.databinding.PostDetailBinding
import app.extensions.hasItems
import app.extensions.hide
import app.extensions.show
import app.extensions.toBoolean
import app.filter.FilterItem
import app.network.Resource
import app.shop.ShopUtils
import com.galnozo.wtm.network.models.postDetailResponse.PostDetailResponse

class PostDetailObserver(val fragment: PostDetailFragment) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        // A null emission changes nothing, so the progress bar stays visible.
        val resource: Resource<PostDetailResponse>? = data as Resource<PostDetailResponse>?
        if (resource != null) {
            (fragment.binding as PostDetailBinding).progressBar.hide()
            when (resource) {
                is Resource.Success -> {
                    (fragment.binding as PostDetailBinding).ivTimeout.hide()
                    val postResult = resource.value
                    // An empty result leaves the list as it was, and only the first post is ever
                    // read.
                    if (postResult.isNotEmpty()) {
                        val homeAdapter = (PostAdapter()).apply {
                            val settings = fragment.defaultData.theme?.app_settings?.post_settings
                            // Without post settings no rows are added, yet the empty adapter is
                            // still installed below.
                            if (settings != null) {
                                val enableWebView = settings.enable_web_view_interface_bool?.toBoolean() == true
                                if (enableWebView) {
                                    val webViewFragment = WebViewFragment()
                                    val bundle = Bundle()
                                    bundle.putString("url", postResult[0].link)
                                    webViewFragment.arguments = bundle
                                    fragment.navigateTo(webViewFragment)
                                } else {

                                    // Header row type 12 collects the title and, depending on the
                                    // settings, the date, author and categories.
                                    var postItem = PostItem()
                                    postItem.type = 12
                                    postItem.title = postResult[0].title.rendered

                                    // The date is shown only when the setting converts to true; a
                                    // null setting counts as false.
                                    val showPublishDate = settings.show_publish_date?.toBoolean() == true
                                    if (showPublishDate) {
                                        val date = ShopUtils.formatDisplayDate(postResult[0].date)
                                        postItem.date = date
                                    }

                                    val showAuthor = settings.show_author?.toBoolean() == true
                                    if (showAuthor) {
                                        val author = postResult[0]._embedded?.author
                                        // Only the first author is used, and its image96 avatar
                                        // URL becomes the header image.
                                        if (author != null && author.hasItems()) {
                                            postItem.author = author[0].name
                                            author[0].avatar_urls?.let {
                                                postItem.imageUrl = it.image96
                                            }
                                        }
                                    }

                                    val showCategories = settings.show_categories?.toBoolean() == true
                                    if (showCategories) {
                                        // Categories come from the first term group only, taking
                                        // every term in it whatever its taxonomy.
                                        postResult[0]._embedded?.wp_term?.get(0)?.let {
                                            val categoriesList = ArrayList<FilterItem>()

                                            it.forEach {
                                                val filterItem = FilterItem()
                                                filterItem.name = it.name
                                                filterItem.id = it.id.toString()
                                                categoriesList.add(filterItem)
                                            }
                                            postItem.categories = categoriesList
                                        }
                                    }

                                    // Items are placed at fixed positions in the adapter
                                    add(0, postItem)

                                    // Rows are added at indices 0, 1, 2 and then 3 in that order,
                                    // so each index equals the current count; a fresh PostItem for
                                    // each row keeps the header's fields from being overwritten.
                                    postItem = PostItem()
                                    postItem.type = 4
                                    // A missing featured image gives an empty URL rather than
                                    // skipping the image row.
                                    postItem.imageUrl = postResult[0].featured_image_src ?: ""
                                    postItem.ratio = "2:1"
                                    add(1, postItem)

                                    postItem = PostItem()
                                    postItem.type = 14
                                    postItem.title = postResult[0].content?.rendered ?: ""
                                    add(2, postItem)

                                    // This flag is compared to 1 directly, unlike the others,
                                    // which pass through toBoolean.
                                    val showTags = settings.show_tags == 1
                                    if (showTags) {
                                        postResult[0]._embedded?.wp_term?.let {
                                            val tagsList = ArrayList<FilterItem>()
                                            // Tags are gathered from all term groups, keeping only
                                            // post_tag terms; for groups [[category A], [tag x,
                                            // tag y]] the list holds x and y, and the tags row
                                            // goes at index 3.
                                            var show = false
                                            it.forEach {
                                                it.forEach {
                                                    if (it.taxonomy == "post_tag") {
                                                        show = true
                                                        val filterItem = FilterItem()
                                                        filterItem.id = it.id.toString()
                                                        filterItem.name = it.name
                                                        tagsList.add(filterItem)

                                                    }
                                                }
                                            }
                                            // No tags row is added when no post_tag term exists.
                                            if (show) {
                                                postItem = PostItem()
                                                postItem.type = 13
                                                postItem.tags = tagsList
                                                add(3, postItem)
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        (fragment.binding as PostDetailBinding)
                            .contentList
                            .setViewAdapter(homeAdapter)

                        (fragment.binding as PostDetailBinding)
                            .contentList
                            .refresh()

                        // Related posts load after the adapter is installed, including when the
                        // web view branch has navigated away.
                        fragment.defaultData.theme?.app_settings?.post_settings?.let {
                            if (it.show_related_posts == 1) {
                                PostDetailFragment.loadRelatedPosts(fragment, postResult[0])
                            }
                        }
                    }
                }

                is Resource.Failure -> {
                    // Other failures only hide the progress bar and leave the timeout image as it
                    // was.
                    if (resource.isNetworkError) {
                        (fragment.binding as PostDetailBinding).ivTimeout.show()
                    }
                }

            }
        }
    }
}
