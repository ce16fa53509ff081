/*
 * Routes a click to one of four handlers chosen by the type code given at construction, and casts
 * target and extra to the types that branch expects. A type that doesn't match its target fails
 * with ClassCastException only when the view is clicked, not when the listener is built.
 */
package app.ui.listeners;

import android.view.View;

import com.galnozo.wtm.network.models.asyncDashboard.Value;

import adapters.FilterListAdapter;

import app.menumodel.MenuItemData;
import app.sidemenu.SideMenuContract;
import app.ui.DashboardFragment;
import com.obvomex.baselibrary.sidemenu.AMSMenuView;

public final class ItemClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;
    public final Object extra;

    public ItemClickListener(Object target, int type, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 reports the product with flag FALSE and quantity 0. Type 1 passes a menu item to
        // the side menu listener if one is set. Type 2 passes the filter string to the filter
        // adapter's onItemClick. Any other type opens product details with an empty second
        // argument.
        switch (type) {
            case 0:
                ProductListAdapter adapter = (ProductListAdapter) target;
                ProductItem data = (ProductItem) extra;
                adapter.itemCallback.onItemCartChanged(data, Boolean.FALSE, 0);
                return;
            case 1:
                AMSMenuView presenter = (AMSMenuView) target;
                MenuItemData menuItem = (MenuItemData) extra;
                // An exception from the menu listener is printed and swallowed, so it does not
                // escape the click.
                try {
                    SideMenuContract itemListener = presenter.listener;
                    if (itemListener != null) {
                        itemListener.onMenuItemClick(menuItem);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                FilterListAdapter filterAdapter = (FilterListAdapter) target;
                String filter = (String) extra;
                filterAdapter.onItemClick.invoke(filter);
                return;
            default:
                DashboardFragment fragment = (DashboardFragment) target;
                Value product = (Value) extra;
                fragment.openProductDetails(product, "");
                return;
        }
    }
}
