/*
 * Handles a tap on the minus control of a product row: reads the shown quantity, subtracts one and
 * reports the new count to the adapter's item callback. A count above zero only updates the text.
 * Reaching zero hides the count and the plus and minus buttons and shows the add button again,
 * which undoes what IncrementClickListener sets up.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.TextView;

public final class DecrementClickListener implements View.OnClickListener {

    public final ProductListAdapter.ProductViewHolder holder;
    public final ProductListAdapter adapter;
    public final ProductItem item;

    public DecrementClickListener(ProductItem item, ProductListAdapter.ProductViewHolder holder, ProductListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        ProductListAdapter.ProductViewHolder product = holder;
        ProductListAdapter productAdapter = adapter;
        ProductItem data = item;
        TextView textView = product.quantityText;
        // From text "2" this gives 1 and takes the first branch, and from "1" it gives 0 and takes
        // the second. A result below zero matches neither branch, so nothing changes and no
        // callback runs.
        int parseInt = Integer.parseInt(textView.getText().toString()) - 1;
        if (parseInt > 0) {
            productAdapter.itemCallback.onItemCartChanged(data, Boolean.TRUE, Integer.valueOf(parseInt));
            textView.setText(String.valueOf(parseInt));
            return;
        }
        // At zero the quantity controls are hidden and the add button comes back.
        if (parseInt == 0) {
            // Visibility 8 is View.GONE and 0 is View.VISIBLE.
            textView.setVisibility(8);
            product.addButton.setVisibility(0);
            product.increaseButton.setVisibility(8);
            product.decreaseButton.setVisibility(8);
            productAdapter.itemCallback.onItemCartChanged(data, Boolean.TRUE, Integer.valueOf(parseInt));
        }
    }
}
