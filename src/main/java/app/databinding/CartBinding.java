/*
 * Gives the cart screen typed access to its views, each found once by id in the constructor.
 * Fields declared as plain View offer only View's methods, such as visibility and click listeners.
 * bind casts the root to LinearLayout and inflate goes through bind, so both need a layout whose
 * root is a LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.button.AMSButton;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of cart.xml. */
public final class CartBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar amsTitleBar;
    public final LinearLayout llAdTop;
    public final LinearLayout llAdBottom;
    public final NestedScrollView nestedScrollView;
    public final RecyclerView rvCartProducts;
    public final View cvApplyCoupon;
    public final View cvRedeemRewards;
    public final TextView tvRewardPoints;
    public final TextView tvSubtotalAmount;
    public final TextView tvCartTaxHead;
    public final TextView tvCartTaxAmount;
    public final TextView tvCouponHeading;
    public final View ivCouponDiscount;
    public final TextView tvCouponDiscountAmount;
    public final TextView tvRewardsHeading;
    public final View ivRewardsCancel;
    public final TextView tvRewardsAmount;
    public final TextView tvTotalAmount;
    public final AMSButton btnCheckout;
    public final View rlEmptyCart;
    public final AMSButton btnShopNow;
    public final TextView tvRecentProducts;
    public final RecyclerView rvRecentProducts;

    /**
     * Each lookup searches the whole tree under root; if an id appears twice, the first match
     * found is the one kept.
     */
    private CartBinding(LinearLayout root) {
        this.root = root;
        this.amsTitleBar = root.findViewById(R.id.cart_title_bar);
        this.llAdTop = root.findViewById(R.id.cart_ad_top);
        this.llAdBottom = root.findViewById(R.id.cart_ad_bottom);
        this.nestedScrollView = root.findViewById(R.id.cart_scroll);
        this.rvCartProducts = root.findViewById(R.id.cart_products);
        this.cvApplyCoupon = root.findViewById(R.id.cart_apply_coupon);
        this.cvRedeemRewards = root.findViewById(R.id.cart_redeem_rewards);
        this.tvRewardPoints = root.findViewById(R.id.cart_reward_points);
        this.tvSubtotalAmount = root.findViewById(R.id.cart_subtotal_amount);
        this.tvCartTaxHead = root.findViewById(R.id.cart_tax_head);
        this.tvCartTaxAmount = root.findViewById(R.id.cart_tax_amount);
        this.tvCouponHeading = root.findViewById(R.id.cart_coupon_heading);
        // Named for the coupon discount, but bound to the cart_coupon_remove view.
        this.ivCouponDiscount = root.findViewById(R.id.cart_coupon_remove);
        this.tvCouponDiscountAmount = root.findViewById(R.id.cart_coupon_amount);
        this.tvRewardsHeading = root.findViewById(R.id.cart_rewards_heading);
        this.ivRewardsCancel = root.findViewById(R.id.cart_rewards_cancel);
        this.tvRewardsAmount = root.findViewById(R.id.cart_rewards_amount);
        this.tvTotalAmount = root.findViewById(R.id.cart_total_amount);
        this.btnCheckout = root.findViewById(R.id.cart_checkout);
        this.rlEmptyCart = root.findViewById(R.id.cart_empty);
        this.btnShopNow = root.findViewById(R.id.cart_shop_now);
        this.tvRecentProducts = root.findViewById(R.id.cart_recent_heading);
        this.rvRecentProducts = root.findViewById(R.id.cart_recent_products);
    }

    public static CartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.cart, parent, attachToParent));
    }

    /**
     * bind also works on a view inflated elsewhere, as long as it is this layout's LinearLayout
     * root; a missing id leaves that field null.
     */
    public static CartBinding bind(View view) {
        return new CartBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
