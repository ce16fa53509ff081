/*
 * Gives the address step typed access to the billing and shipping address texts and to its two
 * buttons, each found once by id. bind casts the root to LinearLayout, so inflate and bind both
 * need a layout whose root is one; a missing id leaves its field null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.button.AMSButton;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_cart_address.xml, the checkout's billing and shipping addresses. */
public final class FragmentCartAddressBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar titleBar;
    public final TextView tvBillingAddress;
    public final TextView tvShippingAddress;
    /**
     * btnAddAddress is a platform Button, unlike btnContinue, which is an AMSButton.
     */
    public final Button btnAddAddress;
    public final AMSButton btnContinue;

    private FragmentCartAddressBinding(LinearLayout root) {
        this.root = root;
        this.titleBar = root.findViewById(R.id.cart_address_title_bar);
        this.tvBillingAddress = root.findViewById(R.id.cart_address_billing);
        this.tvShippingAddress = root.findViewById(R.id.cart_address_shipping);
        this.btnAddAddress = root.findViewById(R.id.cart_address_add);
        this.btnContinue = root.findViewById(R.id.cart_address_continue);
    }

    /**
     * parent supplies the layout parameters for the inflated root even when attachToParent is
     * false.
     */
    public static FragmentCartAddressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_cart_address, parent, attachToParent));
    }

    public static FragmentCartAddressBinding bind(View view) {
        return new FragmentCartAddressBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
