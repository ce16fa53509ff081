/*
 * Feeds a pager of product images from items, loading each page's picture with Coil. A page tries
 * the image's src and falls back to medium when src is null. The placeholder shows while loading
 * and stays if the load fails. items is a var, so a caller may swap the list, but must then notify
 * the adapter.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.galnozo.wtm.R
import com.galnozo.wtm.network.models.asyncDashboard.Image
import com.galnozo.wtm.network.models.defaultData.DefaultData

/**
 * The product page's image pager: one page per image of items; a tap on a page reports its
 * position and the images.
 */
class ImageAdapter(
    private val context: Context,
    var items: ArrayList<Image>,
    defaultData: DefaultData,
    private val onImageClick: (position: Int, list: ArrayList<Image>) -> Unit
) : RecyclerView.Adapter<ImageAdapter.Holder>() {

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    /**
     * The inflated layout's root must itself be an ImageView, or the cast here throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.layout_item_product_image, parent, false) as ImageView)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val image = items[position]
        holder.image.load(image.src ?: image.medium) {
            placeholder(R.drawable.product_image_placeholder)
            error(R.drawable.product_image_placeholder)
        }
        // The position is read at tap time, not captured at bind, so it follows the row if pages
        // move.
        holder.image.setOnClickListener { onImageClick(holder.bindingAdapterPosition, items) }
    }
}
