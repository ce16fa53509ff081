/*
 * Dispatches a click to one of seven separate actions chosen by the type code, with target cast to
 * that action's owner. The owners are a product row holder, a my-apps view, a side menu, a title
 * bar, a cart address screen, a checkout form, and, for any other code, a blog list. Each branch
 * reads or changes state held by its target and returns. The listener itself keeps nothing between
 * clicks beyond its two final fields.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obvomex.baselibrary.myapp.AMSMyAppsView;
import com.obvomex.baselibrary.sidemenu.AMSMenuView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.galnozo.wtm.R;

import androidx.core.content.ContextCompat;

import app.ui.BlogListFragment;
import app.ui.CartAddressFragment;
import app.ui.CheckoutAddressFragment;
import app.ui.CheckoutFormFragment;
import app.checkout.MyAppsCallback;
import app.sidemenu.SideMenuContract;

public final class MultiClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;

    public MultiClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                ProductListAdapter.ProductViewHolder holder = (ProductListAdapter.ProductViewHolder) target;
                // When the add button is visible (0 is View.VISIBLE), a tap on the row becomes a
                // click on that button, so the row acts like pressing add. Once the quantity
                // controls are showing, a row tap only disables the quantity layout.
                if (holder.addButton.getVisibility() == 0) {
                    holder.addButton.performClick();
                } else {
                    holder.quantityLayout.setEnabled(false);
                }
                return;
            }
            case 1: {
                AMSMyAppsView myAppsView = (AMSMyAppsView) target;
                MyAppsCallback myAppsCallback = myAppsView.myAppsCallback;
                // Without a callback the click is dropped; the side menu and title bar branches
                // use the same null guard.
                if (myAppsCallback != null) {
                    myAppsCallback.onMyAppsClick();
                    return;
                }
                return;
            }
            case 2: {
                AMSMenuView sideMenuView = (AMSMenuView) target;
                SideMenuContract sideMenuContract = sideMenuView.listener;
                if (sideMenuContract != null) {
                    sideMenuContract.openAuthScreen();
                    return;
                }
                return;
            }
            case 3: {
                AMSTitleBar titleBar = (AMSTitleBar) target;
                // Exceptions from the title bar listener are printed and swallowed rather than
                // thrown out of onClick.
                try {
                    TitleBarListener titleBarListener = titleBar.listener;
                    if (titleBarListener != null) {
                        titleBarListener.onRightButtonClick(AMSTitleBar.RightButton.WISH);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 4: {
                CartAddressFragment cartAddressFragment = (CartAddressFragment) target;
                CheckoutAddressFragment addressFormFragment = new CheckoutAddressFragment();
                Bundle bundle = new Bundle();
                // The address form gets whether the flow began at the cart through this argument,
                // which is copied from the current screen's flag.
                bundle.putBoolean("from_cart_screen", cartAddressFragment.fromCartScreen);
                addressFormFragment.setArguments(bundle);
                cartAddressFragment.navigateTo(addressFormFragment);
                return;
            }
            case 5: {
                CheckoutFormFragment checkoutFragment = (CheckoutFormFragment) target;
                View checkbox = checkoutFragment.getBinding().checkboxImage;
                // The tap animation plays on every click. The branch below then flips isChecked
                // and swaps the drawable to match, so true shows the tick and false shows the
                // unchecked image.
                Animation loadAnimation = AnimationUtils.loadAnimation(checkoutFragment.requireContext(), R.anim.view_tap);
                checkbox.startAnimation(loadAnimation);
                if (checkoutFragment.isChecked) {
                    checkoutFragment.isChecked = false;
                    checkoutFragment.getBinding().checkboxImage.setImageDrawable(ContextCompat.getDrawable(checkoutFragment.requireContext(), R.drawable.unchecked));
                    return;
                }
                checkoutFragment.isChecked = true;
                checkoutFragment.getBinding().checkboxImage.setImageDrawable(ContextCompat.getDrawable(checkoutFragment.requireContext(), R.drawable.ic_tick));
                return;
            }
            default: {
                BlogListFragment blogListFragment = (BlogListFragment) target;
                // The grid choice is set on the fragment first, then saved under blogViewType in
                // the CMS_SHARED_PREFERENCES file. Mode 0 is Context.MODE_PRIVATE, and apply
                // writes to disk in the background. updateBlogView then redraws from the field set
                // here.
                blogListFragment.blogViewType = "grid";
                Context context = blogListFragment.requireContext();
                String blogViewType = blogListFragment.blogViewType;
                SharedPreferences.Editor edit = context.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit();
                edit.putString("blogViewType", blogViewType);
                edit.apply();
                blogListFragment.updateBlogView();
                return;
            }
        }
    }
}
