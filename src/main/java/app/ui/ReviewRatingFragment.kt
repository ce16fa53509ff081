/*
 * Shows a product's rating summary and its paged reviews. onViewCreated prepares the view model
 * for the review list, observes ratingResult and fetches the rating summary. When that fetch
 * succeeds, the compose view gets its content from ReviewRatingLambda with the summary.
 * ReviewRatingItem draws the average, a star bar and the rating count, then one row per star level
 * from five down to one, then the review list from the view model's paging state.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import androidx.paging.compose.collectAsLazyPagingItems
import app.databinding.FragmentReviewRatingBinding
import app.network.ApiService
import app.network.Resource
import app.repository.ReviewsRepository
import app.shop.RatingStars
import app.ui.listeners.TitleBarListener
import app.ui.theme.AppFonts
import app.utils.CommonUtils
import app.viewmodel.ReviewsViewModel
import app.viewmodel.reviewsRatingFetch
import app.viewmodel2.BaseProductFragment
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.reviewRating.ReviewRatingData
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import config.ApiConfig
import kotlinx.coroutines.launch

/**
 * All reviews of the product in arg "product_id", newest first and paged, under the rating
 * summary: the average, the number of ratings and the number per star.
 */
class ReviewRatingFragment : BaseProductFragment<FragmentReviewRatingBinding, ReviewsViewModel, ReviewsRepository>(), TitleBarListener {

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentReviewRatingBinding =
        FragmentReviewRatingBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): ReviewsRepository = ReviewsRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<ReviewsViewModel> = ReviewsViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is called from onCreate, so it runs once per fragment instance rather than on each
        // view rebuild.
        leaveOnBackPress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when there are no arguments, and a missing product_id reads as
        // 0.
        val productId = requireArguments().getInt("product_id")
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setTitleBarHeading(getString(R.string.product_detail_reviews))
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        // The !! requires the stored default data to carry this API's URL; without it,
        // onViewCreated throws NullPointerException. reviewId and params are set before the rating
        // fetch is launched.
        viewModel.reviewId = ApiData.getInstance().getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!
        viewModel.params = hashMapOf("product_id" to productId)
        viewModel.ratingResult.observe(viewLifecycleOwner) {
            // Only a success draws anything; a failure leaves the compose view as it was, which is
            // empty on the first load.
            if (it is Resource.Success) binding.composeView.setContent(ReviewRatingLambda(this, it.value))
        }
        // This is launched in the fragment's scope, not the view's, and the same product id goes
        // to both the review params and this request.
        lifecycleScope.launch { viewModel.reviewsRatingFetch(ApiConfig.storeUrl + "reviews/rating", hashMapOf("product_id" to productId)) }
    }

    /** The rating summary, then the reviews. */
    @Composable
    fun ReviewRatingItem(reviewData: ReviewRatingData) {
        // Collects the view model's paging flow as lazy items, which feed the LazyColumn at the
        // end.
        val reviews = viewModel.state.collectAsLazyPagingItems()
        val stars = RatingStars()
        Column {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(16.dp)) {
                // The average is shown with one decimal place, per the "%.1f" pattern.
                Text(
                    text = CommonUtils.formatDecimal(reviewData.average_rating, "%.1f").toString(),
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFonts.fontFamily,
                    color = colorResource(id = R.color.black)
                )
                Column(modifier = Modifier.padding(start = 12.dp)) {
                    stars.RatingBar(
                        rating = CommonUtils.ratingToFloat(reviewData.average_rating),
                        filledStar = R.drawable.ic_all_reviews_star_full,
                        emptyStar = R.drawable.ic_all_reviews_star_empty,
                        halfStar = R.drawable.ic_star_half,
                        starSpacing = 2.dp,
                    )
                    // The rating count is passed as the string resource's format argument.
                    Text(
                        text = stringResource(R.string.review_rating_count, reviewData.rating_count),
                        fontSize = 12.sp,
                        fontFamily = AppFonts.fontFamily,
                        color = colorResource(id = R.color.warm_grey_two)
                    )
                }
            }
            // Rows run from five stars down to one. Each count is looked up with the star number
            // as a string key, and a missing map or key shows 0. For example, counts {"5": 12,
            // "3": 1} give 12, 0, 1, 0, 0.
            for (star in 5 downTo 1) {
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(start = 16.dp, bottom = 4.dp)) {
                    stars.RatingBar(
                        rating = star,
                        filledStar = R.drawable.ic_all_reviews_star_full,
                        emptyStar = R.drawable.ic_all_reviews_star_empty,
                        halfStar = R.drawable.ic_star_half,
                        starSpacing = 1.dp,
                    )
                    Text(
                        text = (reviewData.rating_counts?.get(star.toString()) ?: 0).toString(),
                        fontSize = 12.sp,
                        fontFamily = AppFonts.fontFamily,
                        color = colorResource(id = R.color.warm_grey_two),
                        modifier = Modifier.padding(start = 8.dp)
                    )
                }
            }
            // The paged reviews follow the summary and star rows in the same Column.
            LazyColumn(content = ReviewListContent(reviews))
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
}
