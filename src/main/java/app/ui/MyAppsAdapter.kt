/*
 * Renders paged apps as plain TextViews built in code, so no layout is inflated and each holder's
 * only view is the row itself. Rows are matched by app_id for identity and compared with
 * MyAppItem's equals for content, so only changed apps are rebound.
 */
package app.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galnozo.wtm.R
import com.galnozo.wtm.network.models.myApps.MyAppItem

/** The my-apps list's rows: each app's name; a tap opens it. */
class MyAppsAdapter(private val onAppClick: (MyAppItem) -> Unit) :
    PagingDataAdapter<MyAppItem, MyAppsAdapter.AppViewHolder>(SameApp) {

    class AppViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AppViewHolder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setTextColor(ContextCompat.getColor(context, R.color.text_primary))
        textSize = 16f
        setBackgroundResource(R.drawable.menu_row_background)
        val padding = resources.getDimensionPixelSize(R.dimen.account_row_padding)
        setPadding(padding, padding, padding, padding)
    })

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        // Paging can return null for an item not yet loaded; that row is skipped and keeps its
        // earlier text and click listener.
        val app = getItem(position) ?: return
        holder.name.text = app.app_name
        // The listener is replaced on every bind, so a recycled row always opens the app it now
        // shows.
        holder.name.setOnClickListener { onAppClick(app) }
    }

    private object SameApp : DiffUtil.ItemCallback<MyAppItem>() {
        override fun areItemsTheSame(oldItem: MyAppItem, newItem: MyAppItem) = oldItem.app_id == newItem.app_id
        /**
         * Content equality is whatever MyAppItem's equals decides.
         */
        override fun areContentsTheSame(oldItem: MyAppItem, newItem: MyAppItem) = oldItem == newItem
    }
}
