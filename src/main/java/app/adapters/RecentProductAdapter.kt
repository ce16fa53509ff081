/*
 * Shows recently viewed products and prices each through ShopUtils.getDisplayPrices with the
 * store's default data. A tap on a row passes that product to listener.onProductClick.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.shop.ShopUtils
import app.ui.RecentProductListener
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.asyncDashboard.Value

/**
 * The recently viewed products: name and the store's display price; a tap goes to listener.
 */
class RecentProductAdapter(
    private val context: Context,
    private val products: List<Value>,
    private val listener: RecentProductListener
) : RecyclerView.Adapter<RecentProductAdapter.RecentViewHolder>() {
    /**
     * Fetched once when the adapter is built, not on each bind, and shared by every row.
     */
    private val defaultData = ApiData.getInstance().getDefaultData(context)

    class RecentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.recent_row_name)
        val price: TextView = view.findViewById(R.id.recent_row_price)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentViewHolder =
        RecentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recent_product, parent, false))

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: RecentViewHolder, position: Int) {
        val product = products[position]
        holder.name.text = product.name
        // getDisplayPrices returns a pair; only its second part is shown in the row.
        holder.price.text = ShopUtils.getDisplayPrices(product, defaultData).second
        holder.itemView.setOnClickListener { listener.onProductClick(product) }
    }
}
