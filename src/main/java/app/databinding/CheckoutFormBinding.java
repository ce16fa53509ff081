/*
 * Gives the checkout form typed access to its title bar, billing and shipping field containers,
 * account rows, progress view and continue button, each found once by id. bind casts the root to
 * LinearLayout, so inflate and bind both need a layout whose root is one; a missing id leaves its
 * field null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.button.AMSButton;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of checkout_form.xml, the store's checkout fields, billing and (when shipping to a different address) shipping, and the account rows. */
public final class CheckoutFormBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar titleBar;
    public final LinearLayout llBillingFields;
    /**
     * The ship-to-different-address choice is a real CheckBox here, unlike the account row's tick,
     * which is an ImageView.
     */
    public final CheckBox cbShipDifferent;
    public final LinearLayout llShippingFields;
    public final View clCreateAccount;
    public final ImageView checkboxImage;
    public final View clUpdateAccount;
    /**
     * Typed as plain View, so only View's methods, such as visibility, are reachable through it.
     */
    public final View progressBar;
    public final AMSButton btnContinue;

    private CheckoutFormBinding(LinearLayout root) {
        this.root = root;
        this.titleBar = root.findViewById(R.id.checkout_form_title_bar);
        this.llBillingFields = root.findViewById(R.id.checkout_form_billing_fields);
        this.cbShipDifferent = root.findViewById(R.id.checkout_form_ship_different);
        this.llShippingFields = root.findViewById(R.id.checkout_form_shipping_fields);
        this.clCreateAccount = root.findViewById(R.id.checkout_form_create_account);
        this.checkboxImage = root.findViewById(R.id.checkout_form_create_account_check);
        this.clUpdateAccount = root.findViewById(R.id.checkout_form_update_account);
        this.progressBar = root.findViewById(R.id.checkout_form_progress);
        this.btnContinue = root.findViewById(R.id.checkout_form_continue);
    }

    /**
     * parent supplies the layout parameters for the inflated root even when attachToParent is
     * false.
     */
    public static CheckoutFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.checkout_form, parent, attachToParent));
    }

    public static CheckoutFormBinding bind(View view) {
        return new CheckoutFormBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
