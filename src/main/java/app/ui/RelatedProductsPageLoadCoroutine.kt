/*
 * Collects the product view model's related-products paging flow and submits each PagingData to
 * the product view as list data. invoke suspends until the flow completes or the calling coroutine
 * is cancelled.
 */
package app.ui

import androidx.paging.PagingData
import app.ui.listeners.ProductItem
import kotlinx.coroutines.flow.FlowCollector

class RelatedProductsPageLoadCoroutine(private val owner: ProductDetailFragment) {
    suspend operator fun invoke() {
        ProductDetailFragment.productViewModelOf(owner).relatedProductsFlow.collect(RelatedProductsPageCollector(owner))
    }

    private class RelatedProductsPageCollector(private val owner: ProductDetailFragment) :
        FlowCollector<PagingData<ProductItem>> {
        override suspend fun emit(value: PagingData<ProductItem>) {
            ProductDetailFragment.bindingOf(owner).productsView.submitListData(value)
        }
    }
}
