/*
 * Returns a lazy-list item lambda that draws one paged review as a white card with a 5dp rounded
 * grey outline. The card shows three rows: reviewer name with a "Verified" tag, a star bar with
 * the numeric rating and the formatted creation date, and the first line of the review text. The
 * lazy list supplies the index, and the lambda reads the matching item from the LazyPagingItems.
 * Reading an item through LazyPagingItems also tells Paging it was accessed, which can start
 * loading further pages. If the item is not loaded yet, only the empty card frame is drawn.
 */
package app.ui

import android.text.Html
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import app.shop.RatingStars
import app.shop.ShopUtils
import app.ui.theme.AppFonts
import com.galnozo.wtm.R
import com.galnozo.wtm.network.models.reviews.ReviewDataItem

/**
 * Not composable itself; it returns a composable lambda with a LazyItemScope receiver that takes
 * the item index.
 */
fun ReviewItemContent(reviews: LazyPagingItems<ReviewDataItem>): @Composable LazyItemScope.(index: Int) -> Unit =
    { index ->
        Column(
            modifier = Modifier
                .padding(start = 9.dp, top = 0.dp, end = 9.dp, bottom = 9.dp)
                .clip(RoundedCornerShape(5.dp))
                .border(
                    width = 1.dp, color = colorResource(id = R.color.outline_button),
                    shape = RoundedCornerShape(5.dp)
                )
                .background(Color.White)
        ) {
            // Null while a placeholder item is not yet loaded; the card frame is still drawn, but
            // its content stays empty.
            val review = reviews[index]
            if (review != null) {

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .padding(start = 14.dp, end = 14.dp, top = 14.dp),
                ) {
                    Text(
                        text = review.reviewer,
                        fontSize = 10.sp,
                        color = colorResource(id = R.color.black),
                        fontFamily = AppFonts.fontFamily,
                        fontWeight = FontWeight.Normal
                    )

                    // The status check ignores case; for any other status an empty text is drawn,
                    // and it still takes its 6dp side padding.
                    Text(
                        text = if (review.status.equals("approved", ignoreCase = true)) "Verified" else "",
                        fontSize = 10.sp,
                        color = colorResource(id = R.color.greyish),
                        fontFamily = AppFonts.fontFamily,
                        fontWeight = FontWeight.Normal,
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 0.dp),
                    )
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                        .padding(start = 14.dp, end = 14.dp, top = 11.3.dp)
                ) {
                    RatingStars().RatingBar(
                        rating = review.rating,
                        filledStar = R.drawable.ic_all_reviews_star_full,
                        emptyStar = R.drawable.ic_all_reviews_star_empty,
                        halfStar = R.drawable.ic_star_half,
                        starSpacing = 1.dp,
                    )
                    Text(
                        text = review.rating.toString(),
                        fontSize = 12.sp,
                        color = colorResource(id = R.color.warm_grey_two),
                        fontFamily = AppFonts.fontFamily,
                        fontWeight = FontWeight.Normal,
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 0.dp),
                    )

                    // Takes all remaining width, so the date is pushed to the right end of the
                    // row.
                    Spacer(modifier = Modifier.weight(1f))

                    // The pattern gives the day without a leading zero, the full month name and a
                    // four-digit year.
                    Text(
                        text = ShopUtils.formatDate(
                            review.date_created,
                            "d MMMM yyyy"
                        ), fontSize = 10.sp,
                        color = colorResource(id = R.color.greyish),
                        fontFamily = AppFonts.fontFamily,
                        fontWeight = FontWeight.Normal,
                    )
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                        .padding(start = 14.dp, end = 14.dp, top = 11.3.dp, bottom = 20.dp)
                ) {
                    // For example, "<p>Great fit\nRuns small</p>" becomes "Great fit\nRuns small"
                    // and then "Great fit".
                    var content = review.review.replace("<p>", "").replace("</p>", "")
                    // Only the first line of the review is shown
                    if (content.contains("\n")) {
                        val index = content.indexOf("\n")
                        content = content.substring(0, index)
                    }
                    // Parsing decodes entities and drops any remaining tags; toString discards the
                    // styling spans, leaving plain text.
                    Text(
                        text = Html.fromHtml(
                            content,
                            Html.FROM_HTML_MODE_COMPACT
                        ).toString(),
                        fontSize = 12.sp,
                        color = colorResource(id = R.color.black),
                        fontFamily = AppFonts.fontFamily,
                        fontWeight = FontWeight.Normal,
                    )
                }
            }
        }
    }
