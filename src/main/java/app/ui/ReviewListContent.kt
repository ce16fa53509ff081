/*
 * Adds one lazy-list row for each of the paging items' itemCount, with no keys and no content
 * type. Each row is drawn by ReviewItemContent.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.paging.compose.LazyPagingItems
import com.galnozo.wtm.network.models.reviews.ReviewDataItem

class ReviewListContent(
    private val reviewItems: LazyPagingItems<ReviewDataItem>
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        reviewItems.let {
            scope.items(it.itemCount, null, { null }, ReviewItemContent(reviews = it))
        }
    }
}
