/*
 * Binds the added-to-cart sheet's container, close view and continue button. It is built either by
 * inflate on its own or by bind on an existing view, as FragmentProductDetailsBinding does for its
 * bottom_view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.button.AMSButton;

/** Binding of layout_bottom_added_to_cart.xml, the product page's added-to-cart sheet. */
public final class LayoutBottomAddedToCartBinding implements ViewBinding {
    private final FrameLayout root;
    public final LinearLayout clMain;
    public final View ivClose;
    public final AMSButton btnContinue;

    /**
     * Searches only under this sheet's root, so cl_main and the others are found inside the sheet
     * even when it sits within a larger page.
     */
    private LayoutBottomAddedToCartBinding(FrameLayout root) {
        this.root = root;
        this.clMain = root.findViewById(R.id.cl_main);
        this.ivClose = root.findViewById(R.id.iv_close);
        this.btnContinue = root.findViewById(R.id.btn_continue);
    }

    public static LayoutBottomAddedToCartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.layout_bottom_added_to_cart, parent, attachToParent));
    }

    public static LayoutBottomAddedToCartBinding bind(View view) {
        return new LayoutBottomAddedToCartBinding((FrameLayout) view);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
