/*
 * Collects the product page's many views into one object. inflate builds fragment_product_details,
 * bind requires a FrameLayout root, and the constructor finds every view by id in one pass. The
 * added-to-cart sheet gets its own nested binding in that pass. Gallery, price, quantity,
 * description, review and related-product views all hang off the same root, so a fragment fills
 * them in through these fields without calling findViewById again.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.galnozo.wtm.R;
import com.google.android.material.tabs.TabLayout;
import com.obvomex.baselibrary.button.AMSButton;
import com.obvomex.baselibrary.productlist.AMSProductListView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_product_details.xml, the product page. */
public final class FragmentProductDetailsBinding implements ViewBinding {
    private final FrameLayout root;
    public final AMSTitleBar amsTitleBar;
    /**
     * llAdTop and llAdBottom are typed LinearLayout, so children can be added to them directly
     * with addView.
     */
    public final LinearLayout llAdTop;
    public final LinearLayout llAdBottom;
    public final NestedScrollView nestedScrollView;
    public final ViewPager2 viewPager;
    public final TabLayout tabLayout;
    /**
     * ivBack, ivCart and the other View-typed fields are declared as plain View. The layout may
     * use any view class for them, but only View methods are reachable without a cast.
     */
    public final View ivBack;
    public final View ivCart;
    public final TextView tvProductTitle;
    public final RatingBar rbProduct;
    public final TextView tvReviewCount;
    public final TextView tvNewPrice;
    public final TextView tvOldPrice;
    public final TextView tvQuantity;
    public final View clSku;
    public final TextView tvSkuValue;
    public final RecyclerView rvAttributes;
    public final View llRewards;
    public final TextView tvRewards;
    public final View llCartCount;
    public final View ivSubtractQuantity;
    /**
     * An EditText despite its prefix. The layout must declare an EditText, or a subclass, under
     * tv_product_quantity, or construction fails with ClassCastException.
     */
    public final EditText tvProductQuantity;
    public final View ivAddQuantity;
    public final AMSButton btnAddCart;
    public final WebView webShortDescription;
    public final View viewVariableDescription;
    public final WebView webVariableDescription;
    public final View viewLongDescription;
    public final WebView webLongDescription;
    public final View viewAdditionalInfo;
    public final View llAdditionalInfo;
    /**
     * A LinearLayout, unlike the View-typed llAdditionalInfo, so rows can be added to it with
     * addView.
     */
    public final LinearLayout llAdditionalInfoContainer;
    public final View viewReviews;
    public final View llReviews;
    public final TextView tvReviews;
    public final TextView tvTotalRating;
    public final RatingBar rbProductRating;
    public final RecyclerView rvReviews;
    public final View clSeeAllReviews;
    public final View llWriteReview;
    public final View viewRelatedProducts;
    public final LinearLayout llRelatedProducts;
    public final RecyclerView rvRelatedProducts;
    public final AMSProductListView productsView;
    /**
     * Not a view but a whole binding for the sheet's own layout, which the constructor builds from
     * the bottom_view view.
     */
    public final LayoutBottomAddedToCartBinding bottomView;

    /**
     * Runs 45 findViewById calls, each a depth-first search from root. An id the layout lacks
     * leaves its field null, and a view of the wrong class throws ClassCastException at the
     * assignment.
     */
    private FragmentProductDetailsBinding(FrameLayout root) {
        this.root = root;
        this.amsTitleBar = root.findViewById(R.id.product_title_bar);
        this.llAdTop = root.findViewById(R.id.ll_ad_top);
        this.llAdBottom = root.findViewById(R.id.ll_ad_bottom);
        this.nestedScrollView = root.findViewById(R.id.nested_scroll_view);
        this.viewPager = root.findViewById(R.id.view_pager);
        this.tabLayout = root.findViewById(R.id.tab_layout);
        this.ivBack = root.findViewById(R.id.iv_back);
        this.ivCart = root.findViewById(R.id.iv_cart);
        this.tvProductTitle = root.findViewById(R.id.tv_product_title);
        this.rbProduct = root.findViewById(R.id.rb_product);
        this.tvReviewCount = root.findViewById(R.id.tv_review_count);
        this.tvNewPrice = root.findViewById(R.id.tv_new_price);
        this.tvOldPrice = root.findViewById(R.id.tv_old_price);
        this.tvQuantity = root.findViewById(R.id.tv_quantity);
        this.clSku = root.findViewById(R.id.cl_sku);
        this.tvSkuValue = root.findViewById(R.id.tv_sku_value);
        this.rvAttributes = root.findViewById(R.id.rv_attributes);
        this.llRewards = root.findViewById(R.id.ll_rewards);
        this.tvRewards = root.findViewById(R.id.tv_rewards);
        this.llCartCount = root.findViewById(R.id.ll_cart_count);
        this.ivSubtractQuantity = root.findViewById(R.id.iv_subtract_quantity);
        this.tvProductQuantity = root.findViewById(R.id.tv_product_quantity);
        this.ivAddQuantity = root.findViewById(R.id.iv_add_quantity);
        this.btnAddCart = root.findViewById(R.id.btn_add_cart);
        this.webShortDescription = root.findViewById(R.id.web_short_description);
        this.viewVariableDescription = root.findViewById(R.id.view_variable_description);
        this.webVariableDescription = root.findViewById(R.id.web_variable_description);
        this.viewLongDescription = root.findViewById(R.id.view_long_description);
        this.webLongDescription = root.findViewById(R.id.web_long_description);
        this.viewAdditionalInfo = root.findViewById(R.id.view_additional_info);
        this.llAdditionalInfo = root.findViewById(R.id.ll_additional_info);
        this.llAdditionalInfoContainer = root.findViewById(R.id.ll_additional_info_container);
        this.viewReviews = root.findViewById(R.id.view_reviews);
        this.llReviews = root.findViewById(R.id.ll_reviews);
        this.tvReviews = root.findViewById(R.id.tv_reviews);
        this.tvTotalRating = root.findViewById(R.id.tv_total_rating);
        this.rbProductRating = root.findViewById(R.id.rb_product_rating);
        this.rvReviews = root.findViewById(R.id.rv_reviews);
        this.clSeeAllReviews = root.findViewById(R.id.cl_see_all_reviews);
        this.llWriteReview = root.findViewById(R.id.ll_write_review);
        this.viewRelatedProducts = root.findViewById(R.id.view_related_products);
        this.llRelatedProducts = root.findViewById(R.id.ll_related_products);
        this.rvRelatedProducts = root.findViewById(R.id.rv_related_products);
        this.productsView = root.findViewById(R.id.products_view);
        // bottom_view must exist and be a FrameLayout, because the nested bind casts it. If it is
        // missing, the null reaches the nested constructor, whose first lookup then throws
        // NullPointerException. Its children cl_main, iv_close and btn_continue are searched only
        // under bottom_view.
        this.bottomView = LayoutBottomAddedToCartBinding.bind(root.findViewById(R.id.bottom_view));
    }

    /**
     * With attachToParent true, LayoutInflater returns parent itself rather than the new layout,
     * and bind then casts and searches parent.
     */
    public static FragmentProductDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_product_details, parent, attachToParent));
    }

    public static FragmentProductDetailsBinding bind(View view) {
        // The cast throws ClassCastException for any root that is not a FrameLayout, before any
        // lookup runs.
        return new FragmentProductDetailsBinding((FrameLayout) view);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
