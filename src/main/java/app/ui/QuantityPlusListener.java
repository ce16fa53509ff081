/*
 * Plus-button handler for a product's cart quantity. If stock allows, it raises the shown quantity
 * by one and updates the cart before the text. Otherwise it plays an error animation on the
 * quantity layout.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnozo.wtm.R;
import com.galnozo.wtm.network.models.asyncDashboard.Value;

public final class QuantityPlusListener implements View.OnClickListener {
    public final Value item;

    public final TextView quantityView;

    /**
     * This view is used only to get a Context for loading the animation.
     */
    public final RecyclerView recyclerView;

    public final RelativeLayout quantityLayout;

    public final ProductDetailFragment fragment;

    public QuantityPlusListener(Value value, TextView textView, RecyclerView recyclerView, RelativeLayout relativeLayout, ProductDetailFragment productDetailFragment) {
        super();
        this.item = value;
        this.quantityView = textView;
        this.recyclerView = recyclerView;
        this.quantityLayout = relativeLayout;
        this.fragment = productDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        Integer stockQuantity = item.getStock_quantity();
        // A null stock quantity becomes 0, so every increase then fails the stock check below.
        int stock = stockQuantity != null ? stockQuantity.intValue() : 0;
        // The count is raised only when the current value is at most 10, so 11 is the highest
        // value this listener reaches. At 11 or more, a click does nothing, not even the
        // animation.
        if (Integer.parseInt(quantityView.getText().toString()) <= 10) {
            int newQuantity = Integer.parseInt(quantityView.getText().toString()) + 1;
            // With stock 3 and text "3", the new value 4 exceeds stock, so the animation plays and
            // neither the cart nor the text changes.
            if (newQuantity > stock) {
                // Not enough stock: shake the quantity controls
                Animation animation = AnimationUtils.loadAnimation(recyclerView.getContext(), R.anim.error_animation);
                quantityLayout.startAnimation(animation);
            } else {
                ProductDetailFragment.addOrUpdateCart(fragment, item, newQuantity);
                quantityView.setText(String.valueOf(newQuantity));
            }
        }
    }
}
