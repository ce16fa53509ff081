/*
 * A vertical layout inflated from ams_post_list_view: a refresh text over a RecyclerView, which
 * uses a linear layout manager by default. Callers either set their own adapter and layout
 * manager, or pass ListItems to setItems for plain text rows. Row taps go to postListListener, and
 * setting it through setPostListListener also shows or hides the refresh entry.
 */
package com.obvomex.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.GenericAdapter
import app.blocks.ListItem
import app.ui.listeners.PostListListener
import app.ui.listeners.SwitchClickListener
import com.galnozo.wtm.R

/**
 * A list of posts, blocks or plain rows: a refresh entry, shown while a PostListListener is set,
 * over the list.
 */
class AMSPostListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    @JvmField
    var postListListener: PostListListener? = null
    private val refreshView: TextView
    val recycler: RecyclerView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.ams_post_list_view, this, true)
        refreshView = findViewById(R.id.post_list_refresh)
        recycler = findViewById(R.id.post_list_recycler)
        recycler.layoutManager = LinearLayoutManager(context)
        refreshView.setOnClickListener(SwitchClickListener(0, this))
    }

    fun setPostListListener(listener: PostListListener?) {
        postListListener = listener
        // Assigning the public field directly skips this step and leaves the refresh entry's
        // visibility as it was.
        refreshView.visibility = if (listener == null) View.GONE else View.VISIBLE
    }

    fun setViewAdapter(adapter: RecyclerView.Adapter<*>) {
        recycler.adapter = adapter
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        recycler.layoutManager = layoutManager
    }

    /** Shows items by name; a tap goes to the listener's onListItemClick. */
    fun setItems(items: ArrayList<ListItem>) {
        // Each call builds a new adapter. The row layout's root must be a TextView, because the
        // binder casts it.
        setViewAdapter(GenericAdapter(R.layout.item_list_row, items) { view, item ->
            (view as TextView).text = item.name
            // The listener is read at tap time, so one set after setItems still receives the taps.
            view.setOnClickListener { postListListener?.onListItemClick(item) }
        })
    }

    fun refresh() {
        // Redraws every row of the current adapter; with no adapter set, nothing happens.
        recycler.adapter?.notifyDataSetChanged()
    }
}
