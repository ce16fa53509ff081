/*
 * Builds a post's page from PostItem rows, and each row's type picks both its layout and how it is
 * filled. Header rows fill title, date, author, categories and the author image. Image rows go to
 * PostRows.image. Tag rows and every other type are single TextViews. Like BlockAdapter's addItem,
 * add inserts without notifying.
 */
package app.content

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.galnozo.wtm.R
import util.FlagUtils

/**
 * A post's page, row by row (PostItem): header, image, content and tags.
 */
class PostAdapter : RecyclerView.Adapter<PostRows.Row>() {
    private val items = ArrayList<PostItem>()

    fun add(position: Int, item: PostItem) {
        items.add(position, item)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].type

    /**
     * Types 13 and 14 and any unknown type all share the plain text layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PostRows.row(
        parent, when (viewType) {
            12 -> R.layout.item_post_header
            4 -> R.layout.item_post_image
            else -> R.layout.item_post_text
        }
    )

    override fun onBindViewHolder(holder: PostRows.Row, position: Int) {
        val item = items[position]
        val view = holder.itemView
        when (item.type) {
            12 -> {
                // PostRows.text hides any header field that is empty, so a post with no author
                // shows no author line.
                PostRows.text(view.findViewById(R.id.post_title), FlagUtils.stripHtml(item.title))
                PostRows.text(view.findViewById(R.id.post_date), item.date)
                PostRows.text(view.findViewById(R.id.post_author), item.author)
                // A category whose name is null adds an empty entry between the commas.
                PostRows.text(view.findViewById(R.id.post_categories), item.categories.joinToString(", ") { it.name.orEmpty() })
                view.findViewById<ImageView>(R.id.post_author_image).load(item.imageUrl)
            }
            4 -> PostRows.image(holder, item.imageUrl, item.ratio)
            // Tag names, joined by commas as in "news, sport", go into the tags string resource as
            // a format argument.
            13 -> (view as TextView).text = view.context.getString(R.string.tags, item.tags.joinToString(", ") { it.name.orEmpty() })
            else -> (view as TextView).text = FlagUtils.stripHtml(item.title)
        }
    }
}
