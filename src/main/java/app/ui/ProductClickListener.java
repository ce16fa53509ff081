/*
 * Opens the product detail screen for one product when its view is clicked. It calls the dashboard
 * fragment's openProductDetails with the product and an empty string as the second argument.
 */
package app.ui;

import android.view.View;

import com.galnozo.wtm.network.models.asyncDashboard.Value;

public final class ProductClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;

    public final Value product;

    public ProductClickListener(DashboardFragment dashboardFragment, Value value) {
        super();
        this.fragment = dashboardFragment;
        this.product = value;
    }

    @Override
    public final void onClick(View view) {
        fragment.openProductDetails(product, "");
    }
}
