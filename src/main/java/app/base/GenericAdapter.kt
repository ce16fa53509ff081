/*
 * Lets a list use one row layout and a lambda instead of its own adapter class. Every row is
 * inflated from resource and filled by binder with the item at its position.
 */
package app.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows of one layout, one per item of data; binder fills a row's view with its item.
 */
class GenericAdapter<T>(
    @LayoutRes private val resource: Int,
    private val data: List<T>,
    private val binder: (View, T) -> Unit
) : RecyclerView.Adapter<GenericAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(resource, parent, false))

    override fun getItemCount(): Int = data.size

    /**
     * Rows are recycled, so binder must set every view it uses, not only those that differ from
     * the layout's defaults.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        binder(holder.itemView, data[position])
    }
}
