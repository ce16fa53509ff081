/*
 * Shows page blocks in order. viewType 4 gets the image layout and every other type the text
 * layout, with titles set larger and bold.
 */
package app.blocks

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.content.PostRows
import com.galnozo.wtm.R
import util.FlagUtils

/**
 * A page's blocks (BlockItem), in the order added.
 */
class BlockAdapter : RecyclerView.Adapter<PostRows.Row>() {
    private val items = ArrayList<BlockItem>()

    /**
     * Inserts before the block now at position and shifts later ones down. No change is notified,
     * so blocks added after display appear only once the caller notifies.
     */
    fun addItem(position: Int, item: BlockItem) {
        items.add(position, item)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PostRows.row(parent, if (viewType == 4) R.layout.item_post_image else R.layout.item_post_text)

    override fun onBindViewHolder(holder: PostRows.Row, position: Int) {
        val item = items[position]
        // Image blocks are drawn by PostRows.image and skip the text styling below.
        if (item.viewType == 4) return PostRows.image(holder, item.imageUrl, item.ratio)
        val text = holder.itemView as TextView
        text.text = FlagUtils.stripHtml(item.text.orEmpty())
        val title = item.viewType == 1 || item.viewType == 12
        // Typeface and size are set on every bind, because a recycled text row may last have shown
        // a title.
        text.setTypeface(null, if (title) Typeface.BOLD else Typeface.NORMAL)
        text.textSize = if (title) 20f else 15f
    }
}
