package app.ui.listeners

/**
 * The product list's screen, as its list view (AMSProductListView) and rows (ProductListAdapter)
 * tell it of taps and loads.
 */
interface ProductListItemListener {
    /**
     * A row's cart control changed the item's cart quantity (inCart; 0 takes it out of the cart),
     * or the row itself was tapped (inCart false, quantity 0).
     */
    fun onItemCartChanged(productItem: ProductItem, inCart: Boolean, quantity: Int)

    /** The list's filter button. */
    fun openFilter()

    /** The list's sort button. */
    fun showSortDialog()

    /** The list's first page has loaded, or failed to. */
    fun hideProgress()
}
