package app.ui

import j4.b2_2
import kotlinx.coroutines.flow.FlowCollector

class RelatedProductsPageLoadCoroutine(private val owner: ProductDetailsFragment) {
    /**
     * Suspends while collecting; every emitted page is appended to the list.
     */
    suspend operator fun invoke() {
        owner.productViewModel.relatedProductsFlow.collect(RelatedProductsPageCollector(owner))
    }

    private class RelatedProductsPageCollector(private val owner: ProductDetailsFragment) :
        FlowCollector<b2_2> {
        /**
         * Runs once per emitted value, in emission order.
         */
        override suspend fun emit(value: b2_2) {
            owner.relatedProductsView.productList.appendPage(value)
        }
    }
}
