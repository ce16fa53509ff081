/*
 * Binds each cart item to a row and turns the row's buttons into cart changes. Quantity steps go
 * through changeQuantity, which writes the new count into the item, into ApiData's stored cart and
 * onto the row, then reports it. Removal is only reported, so the caller owns the list and must
 * drop the item and notify. Quantities are kept as decimal strings and parsed with toInt on every
 * tap.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.cart.CartProductItem

/**
 * The cart's rows: name, price, quantity with − and +, and Remove. + and − (down to 1) save the new
 * quantity in the item and the stored cart, then tell onChange(item, false, position, quantity);
 * Remove only asks for the removal: onChange(item, true, position, quantity).
 */
class CartProductAdapter(
    private val context: Context,
    private val items: ArrayList<CartProductItem>,
    private val onChange: (item: Any?, finish: Boolean, position: Int, quantity: Int) -> Unit
) : RecyclerView.Adapter<CartProductAdapter.CartViewHolder>() {

    class CartViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.cart_row_name)
        val price: TextView = view.findViewById(R.id.cart_row_price)
        val quantity: TextView = view.findViewById(R.id.cart_row_quantity)
        val decreaseButton: View = view.findViewById(R.id.cart_row_decrease)
        val increaseButton: View = view.findViewById(R.id.cart_row_increase)
        val removeButton: View = view.findViewById(R.id.cart_row_remove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartViewHolder =
        CartViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cart_product, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CartViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.price.text = item.price
        holder.quantity.text = item.quantity
        // There is no upper limit here: each tap of + on a quantity of "3" stores and shows "4".
        holder.increaseButton.setOnClickListener { changeQuantity(holder, item.quantity.toInt() + 1) }
        holder.decreaseButton.setOnClickListener {
            // At 1 the tap does nothing, so − never takes a quantity below 1; going lower is
            // Remove's job.
            if (item.quantity.toInt() > 1) changeQuantity(holder, item.quantity.toInt() - 1)
        }
        holder.removeButton.setOnClickListener {
            // The position is read at tap time, because rows above may have moved this one since
            // it was bound.
            onChange(item, true, holder.bindingAdapterPosition, item.quantity.toInt())
        }
    }

    private fun changeQuantity(holder: CartViewHolder, quantity: Int) {
        // Position and item are looked up again at tap time rather than taken from the bind, so
        // the change lands on the row's present item.
        val position = holder.bindingAdapterPosition
        val item = items[position]
        item.quantity = quantity.toString()
        // The stored cart entry is keyed by the nested value's id when there is one, else by the
        // item's own id.
        ApiData.getInstance().updateCartQuantity(item.value?.id ?: item.id, context, item.quantity)
        holder.quantity.text = item.quantity
        onChange(item, false, position, quantity)
    }
}
