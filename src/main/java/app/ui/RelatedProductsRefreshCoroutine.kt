package app.ui

import j4.b2_2
import kotlinx.coroutines.flow.FlowCollector

class RelatedProductsRefreshCoroutine(private val owner: ProductDetailsFragment) {
    suspend operator fun invoke() {
        // Same flow as the page-load collector, but each value goes to refreshPage rather than
        // appendPage.
        owner.productViewModel.relatedProductsFlow.collect(RelatedProductsRefreshCollector(owner))
    }

    private class RelatedProductsRefreshCollector(private val owner: ProductDetailsFragment) :
        FlowCollector<b2_2> {
        override suspend fun emit(value: b2_2) {
            owner.relatedProductsView.productList.refreshPage(value)
        }
    }
}
