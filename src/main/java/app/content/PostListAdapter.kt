/*
 * Feeds paged posts from the Paging library into item_post rows. Items are typed Any, so binding
 * casts each one to PostDetailResponseItem and binds nothing for anything else, including the null
 * placeholders paging supplies for rows not yet loaded. Titles arrive as HTML and are reduced to
 * plain text. Dates pass through ShopUtils.formatDisplayDate.
 */
package app.content

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.shop.ShopUtils
import coil.load
import com.galnozo.wtm.R
import com.galnozo.wtm.network.models.postDetailResponse.PostDetailResponseItem

/**
 * Paged posts, each its image, title and date; a tap hands the post to onPostClick.
 */
class PostListAdapter(private val onPostClick: (PostDetailResponseItem) -> Unit) :
    PagingDataAdapter<Any, PostListAdapter.Holder>(SAME) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.post_image)
        val title: TextView = view.findViewById(R.id.post_title)
        val date: TextView = view.findViewById(R.id.post_date)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_post, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val post = getItem(position) as? PostDetailResponseItem ?: return
        holder.title.text = Html.fromHtml(post.title.rendered, Html.FROM_HTML_MODE_COMPACT).toString()
        holder.date.text = ShopUtils.formatDisplayDate(post.date)
        // The placeholder shows while the featured image loads.
        holder.image.load(post.featured_image_src) { placeholder(R.drawable.product_list_image_placeholder) }
        holder.itemView.setOnClickListener { onPostClick(post) }
    }

    /**
     * Both checks use equals on the whole item. A post whose data changed is therefore no longer
     * the same item, and DiffUtil treats it as a removal plus an insertion rather than an in-place
     * change.
     */
    private object SAME : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem

        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }
}
