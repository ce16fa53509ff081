/*
 * Returns a composable lambda that, when invoked, renders the owner's ReviewRatingItem for
 * reviewData.
 */
package app.ui

import androidx.compose.runtime.Composable
import com.galnozo.wtm.network.models.reviewRating.ReviewRatingData

fun ReviewRatingLambda(
    owner: ReviewRatingFragment,
    reviewData: ReviewRatingData
): @Composable () -> Unit = {
    owner.ReviewRatingItem(reviewData)
}
