/*
 * Shows images in rows of the caller's layout, loading each with Coil; the caller owns the list
 * and its selected flags, and updateList swaps the list and rebinds every row.
 */
package app.viewmodel2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.galnozo.wtm.R
import com.galnozo.wtm.network.models.asyncDashboard.Image

/**
 * The gallery's images in a row layout (a full page, or a thumbnail marked when its image is
 * selected); a tap reports the image and its position.
 */
class ImageAdapter<T : Image>(
    @LayoutRes private val resource: Int,
    private var items: ArrayList<T>,
    private val onClick: (T, Int) -> Unit
) : RecyclerView.Adapter<ImageAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_gallery_image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(resource, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // Uses src unless it is null, then medium; the placeholder shows while loading and when
        // the load fails.
        holder.image.load(item.src ?: item.medium) {
            placeholder(R.drawable.product_image_placeholder)
            error(R.drawable.product_image_placeholder)
        }
        // Set on every bind because rows are recycled, so a previous item's state cannot carry
        // over.
        holder.itemView.isSelected = item.selected
        // The position is read at tap time, so it stays right after moves; it is NO_POSITION (-1)
        // once the row is gone.
        holder.itemView.setOnClickListener { onClick(item, holder.bindingAdapterPosition) }
    }

    /** Shows list in place of the images shown. */
    fun updateList(list: ArrayList<T>) {
        items = list
        notifyDataSetChanged()
    }
}
