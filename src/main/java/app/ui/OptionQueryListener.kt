/*
 * Swaps the recycler's adapter on every query change instead of filtering in place. A non-empty
 * query builds a new GenericAdapter over the case-insensitive matches, and its rows still update
 * the full options list. Returning false on submit leaves submission to the SearchView's default
 * handling.
 */
package app.ui

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.base.GenericAdapter
import com.galnozo.wtm.R
import com.galnozo.wtm.network.models.checkoutFields.MultipleOptionData

/**
 * The multi-select dialog's search: the options whose name holds the query, or all of them
 * ([adapter]) for an empty query. A tick on a found option is kept in [options].
 */
class OptionQueryListener(
    private val rvOptions: RecyclerView,
    private val options: ArrayList<MultipleOptionData>,
    private val adapter: RecyclerView.Adapter<*>
) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(query: String?): Boolean {
        // Example: query "re" shows "Red" and "Green"; clearing the query puts back the original
        // adapter.
        rvOptions.adapter = if (query.isNullOrEmpty()) adapter else
            GenericAdapter(R.layout.layout_item_checkbox, options.filter { it.name.contains(query, true) }, OptionItemBinder(options))
        return true
    }
}
