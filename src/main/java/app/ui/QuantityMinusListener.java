/*
 * Minus-button handler for a product's cart quantity. It lowers the number in the quantity text by
 * one. When the number reaches zero it hides the counter and both buttons and shows the
 * add-to-cart button again. Every new quantity, zero included, is sent to the fragment's cart
 * update.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnozo.wtm.network.models.asyncDashboard.Value;

public final class QuantityMinusListener implements View.OnClickListener {
    public final TextView quantityView;

    public final ImageView ivPlus;

    public final ImageView ivMinus;

    public final ImageView ivAddToCart;

    public final ProductDetailFragment fragment;

    public final Value item;

    /**
     * The three image views map to plus, minus and add-to-cart in that order, which differs from
     * the order used by AddToCartClickListener.
     */
    public QuantityMinusListener(ImageView imageView, ImageView imageView2, ImageView imageView3, TextView textView, Value value, ProductDetailFragment productDetailFragment) {
        super();
        this.quantityView = textView;
        this.ivPlus = imageView;
        this.ivMinus = imageView2;
        this.ivAddToCart = imageView3;
        this.fragment = productDetailFragment;
        this.item = value;
    }

    @Override
    public final void onClick(View view) {
        // The text must hold an integer or parseInt throws NumberFormatException. From "2" the
        // result is 1 and only the text changes; from "1" it is 0 and the controls reset.
        int quantity = Integer.parseInt(quantityView.getText().toString()) - 1;
        if (quantity > 0) {
            quantityView.setText(String.valueOf(quantity));
        } else if (quantity == 0) {
            quantityView.setVisibility(View.GONE);
            ivPlus.setVisibility(View.GONE);
            ivMinus.setVisibility(View.GONE);
            ivAddToCart.setVisibility(View.VISIBLE);
        }
        // This runs for every result, so text "0" sends -1 to the cart update with no change to
        // the views.
        ProductDetailFragment.addOrUpdateCart(fragment, item, quantity);
    }
}
