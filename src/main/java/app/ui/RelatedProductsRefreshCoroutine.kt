package app.ui

import androidx.paging.PagingData
import app.ui.listeners.ProductItem
import kotlinx.coroutines.flow.FlowCollector

class RelatedProductsRefreshCoroutine(private val owner: ProductDetailFragment) {
    suspend operator fun invoke() {
        // Same flow as the page-load collector, but each value goes to the grid rows rather than
        // the list rows.
        ProductDetailFragment.productViewModelOf(owner).relatedProductsFlow.collect(RelatedProductsRefreshCollector(owner))
    }

    private class RelatedProductsRefreshCollector(private val owner: ProductDetailFragment) :
        FlowCollector<PagingData<ProductItem>> {
        override suspend fun emit(value: PagingData<ProductItem>) {
            ProductDetailFragment.bindingOf(owner).productsView.submitGridData(value)
        }
    }
}
