/*
 * Lets a signed-in user turn reward points into a cart discount, using the points-and-rewards
 * settings and the cart stored through ApiData. onViewCreated requests the settings, and its
 * rewardsResult observer works out how many points may be redeemed and shows what they are worth.
 * The redeem button calls fetchEffectiveDiscount, which sends the user id, the entered points and
 * the cart lines. On success it stores the points and discount amount in the activity-scoped
 * CartViewModel, then closes the screen. The companion functions convert between money and points
 * with a ratio string split on ":", reading part 0 as points and part 1 as amount.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.galnozo.wtm.R
import com.galnozo.wtm.databinding.FragmentRewardsBinding
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.cart.CartProductItem
import com.galnozo.wtm.network.models.rewards.EffectiveRewardsDiscountModel
import com.galnozo.wtm.network.models.rewards.LineItemsRewards
import com.galnozo.wtm.network.models.rewards.RewardPointsDetails
import com.galnozo.wtm.network.models.rewards.RewardsData
import com.galnozo.wtm.ui.activities.HomeActivity
import app.network.ApiService
import app.network.Resource
import app.repository.RewardsRepository
import app.ui.listeners.TitleBarListener
import logging.Logger
import app.utils.ToastUtils
import app.utils.roundToDecimals
import app.viewmodel.CartViewModel
import app.viewmodel.RewardsViewModel
import app.viewmodel2.BaseProductFragment
import java.util.Locale

class RedeemRewardsFragment : BaseProductFragment<FragmentRewardsBinding, RewardsViewModel, RewardsRepository>(), TitleBarListener {
    
    /**
     * Scoped to the activity rather than this fragment, so the redeemed points and amount written
     * on success outlive this screen and reach whichever screen shares that CartViewModel.
     */
    val couponViewModel : CartViewModel by activityViewModels()
    /**
     * Starts as the stored profile balance; while couponApplied is true it is reduced by
     * pointsDetails.appliedPoints each time the settings result arrives.
     */
    var availablePoints: Int = 0
    /**
     * Set from the minimum-discount setting converted to points, or 1.0 when that setting is
     * absent or gives an empty string.
     */
    var pointsPerUnit: Double = 0.0
    var userId: Int=0
    /**
     * Becomes true only after the effective-discount call succeeds, and from then on changes how
     * availablePoints is derived.
     */
    var couponApplied: Boolean = false
    var effectiveDiscount: Double = 0.0
    val pointsDetails= RewardPointsDetails()
    var rewardsData: RewardsData? =null

    override fun getApplicationInstance(): Application {
        return requireActivity().application
    }

    override fun getFragmentRepository(): RewardsRepository {
        return RewardsRepository(remoteDataSource.buildApi(ApiService::class.java))
    }

    override fun getViewModelClass(): Class<RewardsViewModel> {
        return RewardsViewModel::class.java
    }

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRewardsBinding {
        return FragmentRewardsBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so it only handles back presses while
        // the fragment is at least started. It removes the fragment through HomeActivity when
        // hosted there and pops the back stack otherwise, and any exception is printed rather than
        // rethrown.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        if (requireActivity() is HomeActivity) (requireActivity() as HomeActivity).removeFragment(this@RedeemRewardsFragment)
                        else requireActivity().supportFragmentManager.popBackStack()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading("Redeem Rewards")
        // ApiData is created lazily before every use here and below, so each read finds an
        // instance even if none was set up earlier.
        if (ApiData.instance == null) ApiData.instance = ApiData()
        val defaultData = ApiData.instance!!.getDefaultData(requireContext())

        // The settings URL must be present in the default data, because the !! throws otherwise;
        // the response arrives through the rewardsResult observer registered below.
        viewModel.getPointsAndRewardsData(defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!)

        if (ApiData.instance == null) ApiData.instance = ApiData()
        val userProfile = ApiData.instance!!.getUserProfile(requireContext())
        // The profile and its id are force-unwrapped, so this screen assumes a stored, logged-in
        // user.
        userId = userProfile!!.id!!

        binding.btnRedeemRewards.setButtonText("REDEEM POINTS")
        binding.btnRedeemRewards.setOnClickListener {
            fetchEffectiveDiscount()
        }
        // The balance shown here comes straight from the stored profile. The observer below
        // overwrites it once settings arrive, possibly reduced by points already applied.
        if (userProfile.ams_rewards_points_balance.toString().isNotEmpty() && userProfile.ams_rewards_points_balance.toString()!="0") {
            binding.tvRewardPoints.text = userProfile.ams_rewards_points_balance.toString() + " pts"
        } else {
            binding.tvRewardPoints.text = "0 pts"
        }

        viewModel.rewardsResult.observe(viewLifecycleOwner) { result ->

            when (result) {
                is Resource.Success -> {
                    rewardsData = result.data

                    /* --------- POINTS FOR AVAILABLE POINT SET ------- */
                    if (ApiData.instance == null) ApiData.instance = ApiData()
                    // The profile is read again on every result rather than reused from above, so
                    // the balance reflects whatever is stored at that moment.
                    val userData = ApiData.instance!!.getUserProfile(requireContext())!!
                    availablePoints = userData.ams_rewards_points_balance

                    if (couponApplied) {
                        availablePoints -= pointsDetails.appliedPoints
                    }

                    binding.tvRewardPoints.text = "$availablePoints pts"

                    // Fetch user ID from API Data
                    userId = userData.id!!

                    // With no points the field is left as it is and the error state is shown; the
                    // minimum-points text below is still filled in.
                    if (availablePoints == 0) {
                        binding.etCoupon.hint = "No Rewards Points"
                        showCouponError("No Rewards Points")
                    } else {
                        binding.etCoupon.isEnabled = true
                        // When partial redemption is "yes" the field stays enabled and empty for
                        // the user to type a value. Any other value, null included, makes the code
                        // pick the points itself and lock the field in every branch below.
                        if (rewardsData?.wc_points_rewards_partial_redemption_enabled != "yes") {
                            // Codes 2 and 3 take the same branch of getRedeemLimit, so
                            // maxPointsAllowed and cartMaxAmount are both the cart maximum
                            // discount in points. Either is 0 when the setting is missing.
                            val maxPointsAllowed = getRedeemLimit(rewardsData, 3)
                            val cartMinAmount = getRedeemLimit(rewardsData, 1)
                            val cartMaxAmount = getRedeemLimit(rewardsData, 2)

                            // cartMinAmount is 0 when no minimum discount is configured, so any
                            // positive balance passes this check.
                            if (availablePoints >= cartMinAmount) {
                                try {

                                    if (ApiData.instance == null) ApiData.instance = ApiData()

                                    val cartProductsList = ApiData.instance!!.getCartItems(requireContext())
                                    // Quantities are summed over all cart items, while
                                    // calculateCartTotal only counts published items with a known
                                    // on-sale flag. The two figures can therefore cover different
                                    // sets of items.
                                    val totalQuantity = cartProductsList.sumOf { it.quantity.toInt() }
                                    val cartTotal = calculateCartTotal(cartProductsList)
                                    // The whole cart total in points; the branches below pick the
                                    // smallest of this, the balance, the cart maximum and
                                    // totalQuantity * maxPointsAllowed.
                                    val amountToPoints = amountToPoints(
                                        cartTotal.toDouble(),
                                        rewardsData?.wc_points_rewards_redeem_points_ratio
                                    )
                                    // Example with ratio parts 100 and 1: balance 800, cart
                                    // maximum 500 points, cart worth 1234 points, 3 items. Then 3
                                    // * 500 = 1500 >= 500, so the field gets 500 and the worth is
                                    // pointsValueText(500).
                                    if (maxPointsAllowed > 0) {
                                        if (cartMaxAmount > 0 && availablePoints >= cartMaxAmount) {
                                            // The cart is worth at least the maximum, so the
                                            // maximum is the candidate unless the per-quantity cap
                                            // is lower.
                                            if (amountToPoints >= cartMaxAmount) {
                                                if ((totalQuantity * maxPointsAllowed) >= cartMaxAmount) {
                                                    binding.etCoupon.setText(cartMaxAmount.toString())
                                                    binding.etCoupon.isEnabled = false
                                                    showPointsWorth(
                                                        pointsValueText(
                                                            cartMaxAmount,
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        )
                                                    )
                                                } else {
                                                    // This branch locks the field but does not call
                                                    // showPointsWorth, so the status text keeps whatever
                                                    // it showed before.
                                                    binding.etCoupon.setText((totalQuantity * maxPointsAllowed).toString())
                                                    binding.etCoupon.isEnabled = false
                                                }
                                            } else {
                                                // The cart is worth less than the maximum, so the
                                                // cart's own point value is the candidate, and the
                                                // worth shown is the cart total itself.
                                                if ((totalQuantity * maxPointsAllowed) >= amountToPoints) {

                                                    binding.etCoupon.setText(amountToPoints.toString())
                                                    binding.etCoupon.isEnabled = false
                                                    showPointsWorth(cartTotal.toString())
                                                } else {
                                                    val set = totalQuantity * maxPointsAllowed
                                                    binding.etCoupon.isEnabled = false
                                                    binding.etCoupon.setText(set.toString())
                                                    showPointsWorth(
                                                        pointsValueText(
                                                            set,
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        )
                                                    )
                                                }

                                            }
                                        } else {

                                            // Either no cart maximum is set or the balance is
                                            // below it, so the balance takes the maximum's place
                                            // in the comparison.
                                            if (amountToPoints >= availablePoints) {
                                                if ((totalQuantity * maxPointsAllowed) >= availablePoints) {

                                                    binding.etCoupon.setText(availablePoints.toString())
                                                    binding.etCoupon.isEnabled = false
                                                    showPointsWorth(
                                                        pointsValueText(
                                                            availablePoints,
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        )
                                                    )
                                                } else {

                                                    val set = totalQuantity * maxPointsAllowed
                                                    binding.etCoupon.setText(set.toString())
                                                    binding.etCoupon.isEnabled = false
                                                    showPointsWorth(
                                                        pointsValueText(
                                                            set,
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        )
                                                    )
                                                }
                                            } else {
                                                if ((totalQuantity * maxPointsAllowed) >= amountToPoints) {
                                                    binding.etCoupon.setText(amountToPoints.toString())
                                                    binding.etCoupon.isEnabled = false
                                                    showPointsWorth(cartTotal.toString())
                                                } else {
                                                    val set = totalQuantity * maxPointsAllowed
                                                    binding.etCoupon.isEnabled = false
                                                    binding.etCoupon.setText(set.toString())
                                                    showPointsWorth(
                                                        pointsValueText(
                                                            set,
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    } else {

                                        // Without maxPointsAllowed there is no per-quantity cap.
                                        // The result is the cart maximum, the balance or the
                                        // cart's point value, whichever applies first in this
                                        // order.
                                        if (cartMaxAmount > 0 && availablePoints >= cartMaxAmount) {
                                            if (amountToPoints >= cartMaxAmount) {
                                                binding.etCoupon.setText(cartMaxAmount.toString())
                                                binding.etCoupon.isEnabled = false
                                                showPointsWorth(
                                                    pointsValueText(
                                                        cartMaxAmount,
                                                        rewardsData?.wc_points_rewards_redeem_points_ratio
                                                    )
                                                )
                                            } else {

                                                binding.etCoupon.setText(amountToPoints.toString())
                                                binding.etCoupon.isEnabled = false
                                                showPointsWorth(cartTotal.toString())
                                            }
                                        } else if (amountToPoints >= availablePoints) {
                                            binding.etCoupon.setText(availablePoints.toString())
                                            binding.etCoupon.isEnabled = false
                                            showPointsWorth(pointsValueText(availablePoints, rewardsData?.wc_points_rewards_redeem_points_ratio))

                                        } else {

                                            binding.etCoupon.isEnabled = false
                                            binding.etCoupon.setText(amountToPoints.toString())
                                            showPointsWorth(cartTotal.toString())
                                        }
                                    }


                                }catch (e: Exception){
                                    // Failures while reading the cart are printed, and the field
                                    // keeps whatever state it had before. One example is a counted
                                    // item whose price is null, which makes calculateCartTotal's
                                    // !! throw.
                                    e.printStackTrace()
                                }
                            } else {
                                // Reached when the balance is below the configured minimum
                                // discount in points; the field is locked as well as hinted.
                                binding.etCoupon.hint = "No reward points"
                                binding.etCoupon.isEnabled = false
                                showCouponError("No reward points")
                            }
                        }


                    }
                    // This runs for every successful result, whatever branch was taken above, so
                    // the minimum-points label is always refreshed.
                    val minPoints = rewardsData?.wc_points_rewards_cart_min_discount
                    if (!minPoints.isNullOrEmpty()) {
                        val formatDecimal = String.format(
                            Locale.ENGLISH, "%.2f", minPoints.toFloat()
                        ).toFloat()
                        // This shadows the outer minPoints with the points string. With a minimum
                        // of "5" and ratio parts 100 and 1 it yields "500.0", which becomes both
                        // the label value and pointsPerUnit.
                        val minPoints =
                            formatPointsForAmount(
                                formatDecimal.toDouble(),
                                rewardsData?.wc_points_rewards_redeem_points_ratio
                            )

                        binding.tvMinimumPoints.text =
                            resources.getString(R.string.minimum_pointsto_redeem) + ": " + minPoints
                        pointsPerUnit = if (minPoints.isNotEmpty()) minPoints.toDouble() else 1.0
                    } else {
                        binding.tvMinimumPoints.text =
                            resources.getString(R.string.minimum_pointsto_redeem) + ": 1"
                        pointsPerUnit = 1.0
                    }
                }

                else -> {
                    // Any non-success result, loading included, shows the retry toast and logs the
                    // error.
                    ToastUtils.makeToast(
                        requireContext(),
                        resources.getString(R.string.plsTry)
                    ).show()
                    Logger.log(
                        RedeemRewardsFragment::class.java.name,
                        "Error in rewards API"
                    )
                }
            }
        }

    }

    // ---------------------------------------------------------------------------------------
    // -------------------------------EFFECTIVE DISCOUNT API call---------------------------
    // ---------------------------------------------------------------------------------------
    fun fetchEffectiveDiscount() {
        // Builds the request from the stored cart rather than from the figures computed in the
        // observer.
        if (ApiData.instance == null) ApiData.instance = ApiData()
        val cartProductsList = ApiData.instance!!.getCartItems(requireContext())
        val lineItems = ArrayList<LineItemsRewards>()
        for (item in cartProductsList) {
            val lineItem = LineItemsRewards()
            // An item id of 0 is taken to mean a variation, so the variation id is sent as
            // product_id instead.
            if (item.id == 0)
                lineItem.product_id = item.variationId.toString()
            else
                lineItem.product_id = item.id.toString()
            lineItem.quantity = item.quantity.toInt()
            lineItems.add(lineItem)
        }
        // The entered points are sent as trimmed text; an empty field is sent as an empty string.
        val redeemRewards =
            EffectiveRewardsDiscountModel(userId.toString(), binding.etCoupon.text.toString().trim(), lineItems)

        if (ApiData.instance == null) ApiData.instance = ApiData()
        viewModel.getEffectiveRewardsDiscount(
            ApiData.instance!!.getDefaultData(
                requireContext()
            ).api_version_info?.api_ams_wc_get_pr_effective_discount?.apiUrl!!, redeemRewards
        )
        // The result for this request arrives through this observer, registered on the first
        // request only, so a retry neither adds one nor replays the last result; the progress bar
        // is hidden whatever the outcome.
        if (!viewModel.discountsResult.hasObservers()) viewModel.discountsResult.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            when (result) {

                is Resource.Success -> {

                    // Only the first element's effective_discount_value is used; an empty or null
                    // list or value throws here.
                    effectiveDiscount = result.data!![0].effective_discount_value!!
                    couponApplied = true
                    // The field's trimmed text must parse as an Int at this point, since toInt is
                    // not guarded.
                    couponViewModel.rewardsPoints = binding.etCoupon.text.toString().trim().toInt()
                    couponViewModel.rewardsAmount.value = effectiveDiscount.toString()
                    // Going through the back dispatcher lets the callback registered in onCreate
                    // close this screen.
                    activity?.onBackPressedDispatcher?.onBackPressed()

                }
                is Resource.Failure -> {
                    // Re-enabling the field lets the user change the points after a failed
                    // request, even if the observer had locked it.
                    binding.etCoupon.isEnabled = true
                    ToastUtils.makeToast(
                        requireContext(),
                        resources.getString(R.string.plsTry)
                    ).show()
                }

                else -> {
                    binding.etCoupon.isEnabled = true
                    ToastUtils.makeToast(
                        requireContext(),
                        resources.getString(R.string.plsTry)
                    ).show()
                }
            }
        }

    }

    /**
     * Called for both "no points" cases. It also hides the progress bar, so it can end a loading
     * state as well.
     */
    fun showCouponError(message: String) {
        binding.progressBar.visibility = View.GONE
        binding.tvCouponStatus.text = message
        // The colour is resolved against a new, empty theme made from the text view's resources.
        binding.tvCouponStatus.setTextColor(binding.tvCouponStatus.resources.getColor(R.color.invalid,binding.tvCouponStatus.resources.newTheme()))
        binding.ivCouponStatus.visibility= View.VISIBLE
        binding.ivCouponStatus.setImageResource(R.drawable.ic_incorrect)
        // The error animation plays on the redeem button, not on the status text.
        val errorAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.error_animation)
        binding.btnRedeemRewards.startAnimation(errorAnimation)
    }

    @SuppressLint("SetTextI18n")
    fun showPointsWorth(amount: String) {
        binding.ivCouponStatus.visibility= View.GONE
        if (ApiData.instance == null) ApiData.instance = ApiData()
        // amount is appended after the default data's currency symbol without extra formatting, so
        // "5.0" shows as the symbol followed by 5.0.
        val price=ApiData.instance!!.getDefaultData(requireContext()).currency_symbol+amount
        // Two font colours separate the label from the price; the string is parsed as HTML in
        // compact mode.
        binding.tvCouponStatus.text = Html.fromHtml(
            "<font color=#a1a1a1>${"Points Worth: "}</font><font color=#333333>$price</font>",
            Html.FROM_HTML_MODE_COMPACT
        )
    }

    /**
     * Required by TitleBarListener; right-button taps are ignored on this screen.
     */
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {

    }

    /**
     * Routes through the back dispatcher so the title-bar back button behaves like the system back
     * button.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    companion object{
        /**
         * Returned by getRedeemLimit when the settings or the requested discount string are
         * missing, which callers treat as no limit.
         */
        const val DEFAULT_CODE=0

        // cartLimit: 1 = cart minimum discount, 2 and 3 = cart maximum discount
        fun getRedeemLimit(rewardSettings: RewardsData?, cartLimit: Int): Int {
            return if(rewardSettings!=null){
            when (cartLimit) {
                1 -> {
                    val minDiscount = rewardSettings.wc_points_rewards_cart_min_discount
                    if (!minDiscount.isNullOrEmpty()) {
                        val formatDecimal = String.format(
                            Locale.ENGLISH, "%.2f", minDiscount.toFloat()
                        ).toFloat()
                        amountToPoints(formatDecimal.toDouble(),rewardSettings.wc_points_rewards_redeem_points_ratio)
                    } else DEFAULT_CODE
                }
                2,3 -> {
                    val maxDiscount = rewardSettings.wc_points_rewards_cart_max_discount
                    if (!maxDiscount.isNullOrEmpty()) {
                        val formatDecimal = String.format(
                            Locale.ENGLISH, "%.2f", maxDiscount.toFloat()
                        ).toFloat()
                        amountToPoints(formatDecimal.toDouble(),rewardSettings.wc_points_rewards_redeem_points_ratio)
                    } else DEFAULT_CODE
                }
                else -> {
                    throw NoWhenBranchMatchedException()
                }
            }
            }else{
                DEFAULT_CODE
            }
        }
        /**
         * Computes amount / amountPart * pointsPart and adds 0.5 before truncating to Int, which
         * rounds positive values to the nearest point. Example with parts 100 and 1 after
         * roundToDecimals: 12.34 gives 1234.5, which becomes 1234. A null or empty ratio gives 0,
         * and a ratio without ":" throws on index 1.
         */
        fun amountToPoints(amount: Double, ratio: String?): Int {
            var pointsValue = 0
            if (!ratio.isNullOrEmpty()) {
                val pointsRatio = ratio.split(":")
                val pointsPart = roundToDecimals(2, pointsRatio[0].toFloat())
                pointsValue = (amount / roundToDecimals(2, pointsRatio[1].toFloat()) * pointsPart + 0.5).toInt()
            }
            return pointsValue
        }
        /**
         * Converts points back to money as value / pointsPart * amountPart, passed through
         * roundToDecimals(2) and turned into a string. With parts 100 and 1, 500 points give 5.0.
         * A null ratio gives an empty string, while an empty ratio reaches toFloat on an empty
         * string.
         */
        fun pointsValueText(value:Int, ratio: String?):String{
            var amount = ""
            if (ratio != null) {
                val ratio = ratio.split(":")
                val amountPart = roundToDecimals(2, ratio[1].toFloat())
                amount = roundToDecimals(2, value / roundToDecimals(2, ratio[0].toFloat()) * amountPart).toString()
            }
            return amount
        }
        /**
         * Uses the same formula as amountToPoints but without the 0.5 and the Int conversion, so
         * it returns a decimal string such as "500.0". A null ratio gives an empty string.
         */
        fun formatPointsForAmount(amount: Double, ratio: String?): String {
            var points = ""
            if (ratio != null) {
                val ratio = ratio.split(":")
                val pointsPart = roundToDecimals(2, ratio[0].toFloat())
                points = (amount / roundToDecimals(2, ratio[1].toFloat()) * pointsPart).toString()
            }
            return points
        }
        /**
         * Adds price times quantity for each item whose original product has status "publish" and
         * a non-null on_sale flag; all other items add nothing. The sale price is used only when
         * on_sale is true and sale_price is non-empty, otherwise the regular price, each formatted
         * to two decimals first. An empty cart gives 0.
         */
        fun calculateCartTotal(cartProducts: ArrayList<CartProductItem>): Float {
            var amount = 0f
            for (product in cartProducts) {
                if (product.originalProduct?.status == "publish" && product.originalProduct?.on_sale != null) {
                    val regularPrice = product.originalProduct?.price?.toFloat()
                    val price =
                        if (product.originalProduct?.on_sale == true && !product.originalProduct?.sale_price.isNullOrEmpty()) product.originalProduct?.sale_price?.toFloat()?.let {
                            String.format(Locale.ENGLISH, "%.2f", it).toFloat()
                        } else if (regularPrice != null) String.format(
                            Locale.ENGLISH, "%.2f", regularPrice
                        ).toFloat() else null
                    amount += price!! * product.quantity.toFloat()
                }
            }
            return amount
        }
    }
}
