/*
 * Draws a row of five star images spaced by starSpacing, each image chosen by comparing its
 * position with the rating.
 */
package app.shop

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A rating out of five as a row of star images.
 */
class RatingStars {
    /** Five stars: filled up to rating, a half star for a half or more left over, the rest empty. */
    @Composable
    fun RatingBar(
        rating: Number,
        @DrawableRes filledStar: Int,
        @DrawableRes emptyStar: Int,
        @DrawableRes halfStar: Int,
        starSpacing: Dp
    ) {
        // Any Number type works, because the rating is compared as a float.
        val value = rating.toFloat()
        Row(horizontalArrangement = Arrangement.spacedBy(starSpacing)) {
            for (star in 1..5) {
                val image = when {
                    value >= star -> filledStar
                    // Example: 3.6 fills stars 1 to 3, makes star 4 half (3.6 ≥ 3.5) and leaves
                    // star 5 empty; a rating above 5 fills all five.
                    value >= star - 0.5f -> halfStar
                    else -> emptyStar
                }
                // Each star is 12 dp and has no content description.
                Image(painter = painterResource(image), contentDescription = null, modifier = Modifier.size(12.dp))
            }
        }
    }
}
