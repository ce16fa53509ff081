/*
 * Checks a typed coupon code with the store and turns a returned coupon into a discount on the
 * shared CartViewModel. checkCoupon validates the input and sends the request. The couponResult
 * observer takes the first coupon returned. applyCoupon computes the stored cart's subtotal,
 * enforces the minimum, works out the discount and closes the screen. Every rejection goes through
 * showCouponError and leaves the screen open.
 */
package app.ui

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import app.network.ApiService
import app.network.Resource
import app.repository.ApplyCouponRepository
import app.shop.ShopUtils
import app.ui.listeners.TitleBarListener
import app.viewmodel.ApplyCouponViewModel
import app.viewmodel.CartViewModel
import app.viewmodel2.BaseProductFragment
import com.galnozo.wtm.R
import com.galnozo.wtm.databinding.FragmentApplyCouponBinding
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.cart.CouponModelElement
import com.galnozo.wtm.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import config.ApiConfig

/**
 * The cart's coupon screen: the typed code is checked with the store, and a coupon it knows goes
 * to the cart (CartViewModel's couponDiscount and applied coupons) as the coupon says: amount per
 * cent of the cart's subtotal ("percent") or amount off, no more than the subtotal, and only from
 * its minimum subtotal. Then the screen goes back to the cart.
 */
class ApplyCouponFragment : BaseProductFragment<FragmentApplyCouponBinding, ApplyCouponViewModel, ApplyCouponRepository>(), TitleBarListener {

    /**
     * Activity-scoped, so what is written here stays visible to other fragments of the activity
     * after this screen closes.
     */
    private val cartViewModel: CartViewModel by activityViewModels()

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentApplyCouponBinding =
        FragmentApplyCouponBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): ApplyCouponRepository = ApplyCouponRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<ApplyCouponViewModel> = ApplyCouponViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.coupon_title))
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.btnApplyCoupon.setButtonText(getString(R.string.coupon_apply))
        binding.btnApplyCoupon.setOnClickListener { checkCoupon() }

        // The progress bar hides on any result. An empty Success list means no coupon matched the
        // code, and only the first entry is ever applied.
        viewModel.couponResult.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            when (result) {
                is Resource.Success -> result.data.firstOrNull()?.let { applyCoupon(it) } ?: showCouponError(getString(R.string.coupon_invalid))
                is Resource.Failure -> showCouponError(getString(R.string.plsTry))
            }
        }
    }

    private fun checkCoupon() {
        val code = binding.etCoupon.text.toString().trim()
        // A blank field shows an error and never reaches the store.
        if (code.isEmpty()) {
            showCouponError(getString(R.string.coupon_empty))
            return
        }
        binding.progressBar.visibility = View.VISIBLE
        // Uri.encode keeps the code from breaking the query, so 'SAVE 10' goes out as SAVE%2010.
        viewModel.checkCoupon(ApiConfig.storeUrl + "coupons?code=" + Uri.encode(code))
    }

    private fun applyCoupon(coupon: CouponModelElement) {
        // The subtotal sums price times quantity over the stored cart; for example, two items at
        // 12.50 and one at 5 give 30.
        val subtotal = ApiData.getInstance().getCartItems(requireContext()).map {
            ShopUtils.parsePrice(requireContext(), it.price) * it.quantity.toFloat()
        }.sum()
        // A missing or non-numeric minimum counts as 0, so every cart passes the check.
        val minimum = coupon.minimum_amount?.toFloatOrNull() ?: 0f
        // Example: a subtotal of 30 against a minimum of '50' shows the minimum message and
        // applies nothing.
        if (subtotal < minimum) {
            showCouponError(getString(R.string.coupon_minimum, ShopUtils.formatPrice(requireContext(), minimum.toString())))
            return
        }
        val amount = coupon.amount?.toFloatOrNull() ?: 0f
        // Example on a 30 subtotal: 'percent' with amount 10 gives 3, any other type with amount
        // 10 gives 10, and a missing amount gives 0.
        val discount = if (coupon.discount_type == "percent") subtotal * amount / 100 else amount
        // A new one-item list replaces any coupon applied from this screen before.
        cartViewModel.appliedCoupons = arrayListOf(coupon)
        cartViewModel.couponElementsLiveData.value = cartViewModel.appliedCoupons
        // The discount is capped at the subtotal, so 40 off a 30 cart becomes 30.
        cartViewModel.couponDiscount.value = minOf(discount, subtotal)
        (requireActivity() as HomeActivity).removeFragment(this)
    }

    private fun showCouponError(message: String) {
        binding.tvCouponStatus.text = message
        // Errors use the invalid colour, the incorrect icon and error_animation on the Apply
        // button.
        binding.tvCouponStatus.setTextColor(resources.getColor(R.color.invalid, requireContext().theme))
        binding.ivCouponStatus.visibility = View.VISIBLE
        binding.ivCouponStatus.setImageResource(R.drawable.ic_incorrect)
        binding.btnApplyCoupon.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.error_animation))
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
}
