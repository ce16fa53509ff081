/*
 * Handles a tap on the plus control of a product row: reads the quantity shown in the row's text
 * and adds one. If the new count fits within the item's stock, it reports the count through the
 * adapter's item callback and then shows it. If the count would pass the stock, it plays the
 * adapter's error animation on the quantity controls and changes nothing.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.galnozo.wtm.R;

public final class AddQuantityClickListener implements View.OnClickListener {

    public final ProductListAdapter.ProductViewHolder holder;
    public final ProductItem item;
    public final ProductListAdapter adapter;

    public AddQuantityClickListener(ProductItem item, ProductListAdapter.ProductViewHolder holder, ProductListAdapter adapter) {
        this.holder = holder;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        ProductListAdapter.ProductViewHolder product = holder;
        ProductItem data = item;
        ProductListAdapter productAdapter = adapter;
        TextView textView = product.quantityText;
        // The displayed text is the running count, so it must hold a plain integer, because any
        // other text makes parseInt throw NumberFormatException. Example: with stockQuantity 3 and
        // text "3", the result 4 is refused.
        int parseInt = Integer.parseInt(textView.getText().toString()) + 1;
        // Refuse to go past the available quantity and shake the controls instead.
        if (parseInt > data.stockQuantity) {
            product.quantityLayout.startAnimation(AnimationUtils.loadAnimation(productAdapter.context, R.anim.error_animation));
            return;
        }
        // The callback runs before the text is updated, with the same TRUE flag that the increment
        // and decrement listeners pass.
        productAdapter.itemCallback.onItemCartChanged(data, Boolean.TRUE, Integer.valueOf(parseInt));
        textView.setText(String.valueOf(parseInt));
    }
}
