/*
 * Shows a paged product feed either as a list or as a two-column grid. Each layout has its own
 * RecyclerView and ProductListAdapter, so switching layouts only swaps visibility. setListener
 * must run first: it builds both adapters, and until then the submit and refresh calls do nothing
 * because the adapters are null. Data reaches each layout separately through submitListData and
 * submitGridData. The header's filter and sort buttons call the listener, while the layout button
 * toggles grid.
 */
package com.obvomex.baselibrary.productlist

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.ProductItem
import app.ui.listeners.ProductListAdapter
import app.ui.listeners.ProductListItemListener
import com.galnozo.wtm.R

/**
 * A product list: filter, sort and list/grid buttons above the rows, shown as a list or as a
 * two-column grid. Each layout has its own rows (ProductListAdapter); taps and loads go to the
 * ProductListItemListener.
 */
class AMSProductListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listAdapter: ProductListAdapter? = null
    private var gridAdapter: ProductListAdapter? = null
    private var listener: ProductListItemListener? = null
    /**
     * True while the grid is the shown layout; setGridView keeps it in step with the views'
     * visibility.
     */
    private var grid = false
    /**
     * The buttons are built before any listener exists. Their lambdas read listener at tap time,
     * so a tap before setListener does nothing.
     */
    private val filterButton = button(R.string.product_list_filter) { listener?.openFilter() }
    private val sortButton = button(R.string.product_list_sort) { listener?.showSortDialog() }
    /**
     * Flips the current layout: from list (grid false) to grid, and back.
     */
    private val layoutButton = button(R.string.product_list_grid) { setGridView(!grid) }
    private val listView = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
    private val gridView = RecyclerView(context).apply { layoutManager = GridLayoutManager(context, 2) }

    /** The row of filter, sort and list/grid buttons above the rows. */
    val headerView = LinearLayout(context)

    init {
        orientation = VERTICAL
        // Also used halved for the vertical padding and the sort button's margin; for example, 16
        // px gives 8 px.
        val padding = resources.getDimensionPixelSize(R.dimen.product_list_padding)
        addView(headerView.apply {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding / 2, padding, padding / 2)
            addView(filterButton)
            addView(sortButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = padding / 2 })
            // An empty view with weight 1 takes the free width and pushes the layout button to the
            // row's end.
            addView(View(context), LayoutParams(0, 0, 1f))
            addView(layoutButton)
        })
        // Both RecyclerViews overlap in one FrameLayout that fills the height below the header.
        // Only one is visible at a time.
        addView(FrameLayout(context).apply {
            addView(listView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            addView(gridView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        // Starts in list mode: the list is visible and the layout button offers the grid.
        setGridView(false)
    }

    fun setListener(listener: ProductListItemListener) {
        this.listener = listener
        // A second call replaces both adapters, so pages already loaded are dropped.
        listAdapter = rows(listener, R.layout.item_product_list).also { listView.adapter = it }
        gridAdapter = rows(listener, R.layout.item_product_grid).also { gridView.adapter = it }
    }

    /**
     * Paging's submitData suspends for as long as this data is being shown. Call it from a
     * coroutine that can be cancelled when newer data arrives, such as under collectLatest.
     */
    suspend fun submitListData(data: PagingData<ProductItem>) {
        listAdapter?.submitData(data)
    }

    suspend fun submitGridData(data: PagingData<ProductItem>) {
        gridAdapter?.submitData(data)
    }

    /** Loads the rows again from the first page, as the list's query now stands. */
    fun clearItems() {
        (if (grid) gridAdapter else listAdapter)?.refresh()
    }

    /**
     * The button's label names the layout that a tap would switch to.
     */
    fun setGridView(grid: Boolean) {
        this.grid = grid
        gridView.visibility = if (grid) View.VISIBLE else View.GONE
        listView.visibility = if (grid) View.GONE else View.VISIBLE
        layoutButton.setText(if (grid) R.string.product_list_list else R.string.product_list_grid)
    }

    /**
     * GONE removes a button from layout, so the remaining buttons close the gap.
     */
    fun setFilterSortHidden(filterHidden: Boolean, sortHidden: Boolean) {
        filterButton.visibility = if (filterHidden) View.GONE else View.VISIBLE
        sortButton.visibility = if (sortHidden) View.GONE else View.VISIBLE
    }

    /** Marks the buttons of a chosen sort and of a filter or search in use. */
    fun setFilterSortSelected(sortSelected: Boolean, filterSelected: Boolean) {
        sortButton.isSelected = sortSelected
        filterButton.isSelected = filterSelected
    }

    /**
     * Rows in layout; rows presented or a failed load hide the list's progress. A load that ends
     * before its rows are collected shows no Loading state, so the rows themselves are the sign.
     */
    private fun rows(listener: ProductListItemListener, @LayoutRes layout: Int) =
        ProductListAdapter(context, listener, layout).apply {
            // Fires after each page change is presented, an empty one included, so progress ends
            // even when no rows come back.
            addOnPagesUpdatedListener { listener.hideProgress() }
            addLoadStateListener { if (it.refresh is LoadState.Error) listener.hideProgress() }
        }

    /**
     * A header button: padded text on the button background. The click runs the given lambda.
     */
    private fun button(@StringRes label: Int, onClick: () -> Unit) = TextView(context).apply {
        setText(label)
        setTextColor(ContextCompat.getColor(context, R.color.text_primary))
        setBackgroundResource(R.drawable.product_list_button)
        textSize = 14f
        gravity = Gravity.CENTER
        val padding = resources.getDimensionPixelSize(R.dimen.product_list_padding)
        setPadding(padding, padding / 2, padding, padding / 2)
        setOnClickListener { onClick() }
    }
}
