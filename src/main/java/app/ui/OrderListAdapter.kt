/*
 * Backs the paged orders list: Paging hands pages of OrderResponseItem to the adapter, each row is
 * inflated from item_order and filled from the item at its position, and a tap passes that item to
 * the onOrderClick callback the caller supplies. SameOrder lets Paging tell a moved row from a
 * changed one.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.shop.ShopUtils
import com.galnozo.wtm.R
import com.galnozo.wtm.network.models.order.OrderResponseItem

/**
 * The orders list's rows: the order's number, and its date, status and total; a tap opens it.
 */
class OrderListAdapter(private val onOrderClick: (OrderResponseItem) -> Unit) :
    PagingDataAdapter<OrderResponseItem, OrderListAdapter.OrderViewHolder>(SameOrder) {

    class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.tv_order_number)
        val details: TextView = view.findViewById(R.id.tv_order_details)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OrderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false))

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        // Paging gives null for a placeholder that has not loaded yet, and such a row is not
        // bound.
        val order = getItem(position) ?: return
        val context = holder.itemView.context
        holder.number.text = context.getString(R.string.order_number, order.number)
        holder.details.text = context.getString(R.string.order_summary, ShopUtils.formatDisplayDate(order.date_created),
            order.status.orEmpty(), ShopUtils.formatPrice(context, order.total ?: "0"))
        holder.itemView.setOnClickListener { onOrderClick(order) }
    }

    /**
     * Rows match by id, and a matched row is rebound only when the old and new items are not
     * equal.
     */
    private object SameOrder : DiffUtil.ItemCallback<OrderResponseItem>() {
        override fun areItemsTheSame(oldItem: OrderResponseItem, newItem: OrderResponseItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: OrderResponseItem, newItem: OrderResponseItem) = oldItem == newItem
    }
}
