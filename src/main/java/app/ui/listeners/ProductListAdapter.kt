/*
 * Binds the ProductItem pages that Paging delivers to rows inflated from the layout passed in, so
 * one adapter serves both list and grid. onBindViewHolder sets every view's text, visibility and
 * listener on each bind, because holders are reused for other items. Each control's listener
 * receives the item, the holder and this adapter. context and itemCallback are @JvmField, so Java
 * callers read them as plain fields. SameProduct tells Paging which rows are the same product and
 * when a row must be rebound.
 */
package app.ui.listeners

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnozo.wtm.R

/**
 * The product list's rows, in a list or grid row layout: name, price (a sale's regular price
 * struck through beside it), stock text, discount badge, and the add, −, + controls. The controls
 * and a tap on the row go to itemCallback.
 */
class ProductListAdapter(
    @JvmField val context: Context,
    @JvmField val itemCallback: ProductListItemListener,
    @LayoutRes private val rowLayout: Int
) : PagingDataAdapter<ProductItem, ProductListAdapter.ProductViewHolder>(SameProduct) {

    /**
     * Looks each child up once for each inflated row. Every id must exist in both row layouts, or
     * findViewById returns null and initialising the non-null property throws.
     */
    class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.product_row_name)
        val price: TextView = view.findViewById(R.id.product_row_price)
        val oldPrice: TextView = view.findViewById(R.id.product_row_old_price)
        val stock: TextView = view.findViewById(R.id.product_row_stock)
        val badge: TextView = view.findViewById(R.id.product_row_badge)
        @JvmField val quantityLayout: View = view.findViewById(R.id.product_row_quantity_layout)
        @JvmField val addButton: View = view.findViewById(R.id.product_row_add)
        @JvmField val decreaseButton: View = view.findViewById(R.id.product_row_decrease)
        @JvmField val quantityText: TextView = view.findViewById(R.id.product_row_quantity)
        @JvmField val increaseButton: View = view.findViewById(R.id.product_row_increase)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder =
        ProductViewHolder(LayoutInflater.from(context).inflate(rowLayout, parent, false))

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // Paging gives null for a placeholder that has not loaded yet, and such a row keeps
        // whatever an earlier item bound to this holder.
        val item = getItem(position) ?: return
        holder.name.text = item.name
        holder.price.text = item.salePrice
        holder.oldPrice.text = item.price
        // ORs the strike flag into the existing paint flags, so repeated binds keep it set and
        // keep the other flags.
        holder.oldPrice.paintFlags = holder.oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.oldPrice.visibility = if (item.onSale) View.VISIBLE else View.GONE
        holder.stock.text = item.stockStatus
        holder.stock.setTextColor(ContextCompat.getColor(context, if (item.isStockAvailable) R.color.in_stock else R.color.out_of_stock))
        // Hidden when there is no status text, or when the item is out of stock and showOutOfStock
        // is not 1. For example, out of stock with showOutOfStock 0 hides the text, while 1 shows
        // it in the out-of-stock colour.
        holder.stock.visibility =
            if (item.stockStatus.isNullOrEmpty() || (!item.isStockAvailable && item.showOutOfStock != 1)) View.GONE else View.VISIBLE
        bindBadge(holder.badge, item)

        // Only a simple product in stock can go into the cart from its row; a variable one needs
        // its product page to pick a variation.
        holder.quantityLayout.visibility =
            if (item.isShowAddToCart && item.isStockAvailable && item.type == "simple") View.VISIBLE else View.GONE
        // The add button and the group of minus, count and plus are exclusive: an item in the cart
        // shows the group, and any other item shows only add.
        holder.addButton.visibility = if (item.isInCart) View.GONE else View.VISIBLE
        listOf(holder.decreaseButton, holder.quantityText, holder.increaseButton).forEach {
            it.visibility = if (item.isInCart) View.VISIBLE else View.GONE
        }
        holder.quantityText.text = item.cartQuantity.toString()
        // New listener objects on each bind capture this item and holder, so a reused holder never
        // acts for an earlier item.
        holder.addButton.setOnClickListener(IncrementClickListener(item, holder, this))
        holder.increaseButton.setOnClickListener(AddQuantityClickListener(item, holder, this))
        holder.decreaseButton.setOnClickListener(DecrementClickListener(item, holder, this))
        holder.itemView.setOnClickListener(ItemClickListener(this, 0, item))
        // Any listener makes the layout clickable, so taps in the gaps between its buttons are
        // taken here instead of reaching the row's click.
        holder.quantityLayout.setOnClickListener(MultiClickListener(0, holder))
    }

    /** The sale badge: the discount percentage, or a plain word when the store hides it. */
    private fun bindBadge(badge: TextView, item: ProductItem) {
        badge.visibility = if (item.showDiscountBadge) View.VISIBLE else View.GONE
        badge.text =
            if (item.showDiscountPercentage == 1) context.getString(R.string.product_list_discount, item.discountPercentage)
            else context.getString(R.string.product_list_sale)
        // An absent or unparsable colour leaves whatever colour the badge already has, which on a
        // reused row can be one set for an earlier item.
        colour(item.discountBadgeBgColour)?.let { badge.setBackgroundColor(it) }
        colour(item.discountBadgeTextColour)?.let { badge.setTextColor(it) }
    }

    /**
     * Accepts what Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB"; null, empty or
     * malformed text gives null instead of an exception.
     */
    private fun colour(hex: String?): Int? =
        try {
            if (hex.isNullOrEmpty()) null else Color.parseColor(hex)
        } catch (e: IllegalArgumentException) {
            null
        }

    private object SameProduct : DiffUtil.ItemCallback<ProductItem>() {
        /**
         * Equal ids count as the same product, so an updated copy is rebound in place rather than
         * removed and inserted.
         */
        override fun areItemsTheSame(oldItem: ProductItem, newItem: ProductItem) = oldItem.id == newItem.id

        /**
         * Compares by identity: a fresh ProductItem with the same id is always rebound, and a
         * mutated old instance never is.
         */
        override fun areContentsTheSame(oldItem: ProductItem, newItem: ProductItem) = oldItem === newItem
    }
}
