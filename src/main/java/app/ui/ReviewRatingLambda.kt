package app.ui

import com.galnozo.wtm.network.models.reviewRating.ReviewRatingData
import kotlin.jvm.internal.Lambda

class ReviewRatingLambda(
    private val owner: ReviewRatingFragment,
    private val reviewData: ReviewRatingData
) : Lambda<Unit>(2), (m0.j_2, Int) -> Unit {
    override fun invoke(composer: m0.j_2, changed: Int) {
        when {
            // When changed masked with 0b1011 equals 0b0010 and s() is true, calls w() instead of
            // ReviewRatingItem.
            changed and 0b1011 == 0b0010 && composer.s() -> composer.w()
            else -> ReviewRatingFragment.ReviewRatingItem(owner, reviewData, composer, 64)
        }
    }
}
