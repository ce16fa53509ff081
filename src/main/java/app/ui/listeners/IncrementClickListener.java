/*
 * Handles the first tap on a product row's add button. It swaps the add button for the quantity
 * controls, starts the shown count at "1" and reports a quantity of 1 to the adapter's item
 * callback. The plus and minus listeners then read and change that text.
 */
package app.ui.listeners;

import android.view.View;

public final class IncrementClickListener implements View.OnClickListener {

    public final ProductListAdapter.ProductViewHolder holder;
    public final ProductListAdapter adapter;
    public final ProductItem item;

    public IncrementClickListener(ProductItem item, ProductListAdapter.ProductViewHolder holder, ProductListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        ProductListAdapter.ProductViewHolder product = holder;
        ProductListAdapter productAdapter = adapter;
        ProductItem data = item;
        // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the add button and the quantity
        // controls are never shown together.
        product.addButton.setVisibility(8);
        product.quantityText.setVisibility(0);
        product.quantityText.setText("1");
        product.increaseButton.setVisibility(0);
        product.decreaseButton.setVisibility(0);
        productAdapter.itemCallback.onItemCartChanged(data, Boolean.TRUE, 1);
    }
}
