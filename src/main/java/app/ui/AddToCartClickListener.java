/*
 * Click handler for the add-to-cart button on the product detail screen. On click it swaps the
 * button for a quantity counter that shows 1, along with plus and minus buttons. It then records
 * quantity 1 for the item through the fragment's static cart update.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnozo.wtm.network.models.asyncDashboard.Value;

public final class AddToCartClickListener implements View.OnClickListener {
    public final ImageView ivAddToCart;

    public final TextView tvProductCartQuantity;

    public final ImageView ivPlus;

    public final ImageView ivMinus;

    public final ProductDetailFragment fragment;

    public final Value item;

    /**
     * The first three image views are the add button, plus and minus, in that order, which is not
     * the order the fields are declared in.
     */
    public AddToCartClickListener(ImageView imageView, ImageView imageView2, ImageView imageView3, TextView textView, Value value, ProductDetailFragment productDetailFragment) {
        super();
        this.ivAddToCart = imageView;
        this.tvProductCartQuantity = textView;
        this.ivPlus = imageView2;
        this.ivMinus = imageView3;
        this.fragment = productDetailFragment;
        this.item = value;
    }

    @Override
    public final void onClick(View view) {
        ivAddToCart.setVisibility(View.GONE);
        tvProductCartQuantity.setVisibility(View.VISIBLE);
        // The counter starts as the text "1", which the quantity listeners parse as a number, and
        // it matches the quantity sent to the cart below.
        tvProductCartQuantity.setText("1");
        ivPlus.setVisibility(View.VISIBLE);
        ivMinus.setVisibility(View.VISIBLE);
        ProductDetailFragment.addOrUpdateCart(fragment, item, 1);
    }
}
