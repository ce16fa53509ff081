/*
 * Sends a review for one product and reacts to the store's answer. Submit gathers the form into a
 * request body and launches the view model's call, and the outcome arrives through submitResult.
 * On success, the activity-shared ProductDetailViewModel is told which product changed, and then
 * this fragment is removed from HomeActivity. On failure, the form stays open with a message.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.FragmentAddReviewBinding
import app.network.ApiService
import app.network.Resource
import app.repository.ReviewsRepository
import app.ui.listeners.TitleBarListener
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.ReviewsViewModel
import app.viewmodel.submitReviewCoroutine
import app.viewmodel2.BaseProductFragment
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.launch

/**
 * Writing a review of the product in arg "product_id": rating, name, email and text go to the
 * store; once it has the review, the product page reloads its reviews and this screen closes.
 */
class AddReviewFragment : BaseProductFragment<FragmentAddReviewBinding, ReviewsViewModel, ReviewsRepository>(), TitleBarListener {

    /**
     * Scoped to the activity, so it is the same instance that other fragments of HomeActivity get.
     */
    private val detailViewModel by activityViewModels<ProductDetailViewModel>()

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAddReviewBinding =
        FragmentAddReviewBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): ReviewsRepository = ReviewsRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<ReviewsViewModel> = ReviewsViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        leaveOnBackPress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing product_id argument reads as 0.
        val productId = requireArguments().getInt("product_id")
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setTitleBarHeading(getString(R.string.product_detail_write_review))
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.btnSubmitReview.setOnClickListener {
            // The endpoint is read from the stored default data on each tap, and !! requires it to
            // be present.
            val reviewsUrl = ApiData.getInstance().getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!
            val body = hashMapOf<String, Any>(
                "product_id" to productId,
                "rating" to binding.rbAddReview.rating.toInt(),
                "reviewer" to binding.etReviewName.text.toString().trim(),
                "reviewer_email" to binding.etReviewEmail.text.toString().trim(),
                "review" to binding.etReviewText.text.toString().trim()
            )
            // Nothing is returned here; the screen reacts only to submitResult below.
            lifecycleScope.launch { viewModel.submitReviewCoroutine(reviewsUrl, body) }
        }
        // Tied to the view lifecycle, so results are handled only while the view exists.
        viewModel.submitResult.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    showMessage(getString(R.string.add_review_sent))
                    // Posting the product id lets observers tell whose reviews to reload.
                    detailViewModel.refreshReviews.value = productId
                    (requireActivity() as HomeActivity).removeFragment(this)
                }
                is Resource.Failure -> showMessage(getString(R.string.add_review_failed))
            }
        }
    }

    /**
     * A back tap in the title bar is handled by the base class.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
}
