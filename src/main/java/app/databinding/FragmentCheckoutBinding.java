/*
 * Gives the checkout screen typed access to the address text, the change-address button, the
 * shipping-method choices, a progress view and the continue button, each found once by id. bind
 * casts the root to LinearLayout, so the layout's root must be one, or the cast throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.button.AMSButton;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_checkout.xml, the checkout: the addresses and the shipping methods for them. */
public final class FragmentCheckoutBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar titleBar;
    public final TextView tvAddress;
    public final Button btnAddress;
    /**
     * A RadioGroup keeps at most one of its RadioButton children checked at a time.
     */
    public final RadioGroup rgShippingMethods;
    /**
     * Typed as plain View, so only View's methods, such as visibility, are reachable through it.
     */
    public final View progressBar;
    public final AMSButton btnContinue;

    private FragmentCheckoutBinding(LinearLayout root) {
        this.root = root;
        this.titleBar = root.findViewById(R.id.checkout_title_bar);
        this.tvAddress = root.findViewById(R.id.checkout_address);
        this.btnAddress = root.findViewById(R.id.checkout_change_address);
        this.rgShippingMethods = root.findViewById(R.id.checkout_shipping_methods);
        this.progressBar = root.findViewById(R.id.checkout_progress);
        this.btnContinue = root.findViewById(R.id.checkout_continue);
    }

    public static FragmentCheckoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_checkout, parent, attachToParent));
    }

    public static FragmentCheckoutBinding bind(View view) {
        return new FragmentCheckoutBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
