/*
 * Exposes the shipping address form's views to a fragment. inflate builds shipping_form, bind
 * casts its root to LinearLayout, and the constructor finds each view by id once. Most inputs come
 * in pairs: a TextInputLayout wrapper and the field inside it. Input is read from the field, while
 * hints and errors go on the wrapper. Country and state use AutoCompleteTextView, where typing
 * narrows a list of choices.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvomex.baselibrary.button.AMSButton;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of shipping_form.xml, the shipping address form: the ship-to-a-different-address check, the form, save. */
public final class ShippingFormBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar amsTitleBar;
    /**
     * clShipDiffAddress and clShippingFormParent are typed View, so the layout may use any view
     * class for them. ivShipDiffAddress is an ImageView, so its image can be swapped.
     */
    public final View clShipDiffAddress;
    public final ImageView ivShipDiffAddress;
    public final View clShippingFormParent;
    public final TextInputLayout tilFirstName;
    public final TextInputEditText etFirstName;
    public final TextInputLayout tilLastName;
    public final TextInputEditText etLastName;
    /**
     * etCompany and etAddressTwo have no wrapper field, so this binding offers no TextInputLayout
     * to set an error on for them.
     */
    public final TextInputEditText etCompany;
    public final TextInputLayout tilCountry;
    /**
     * tvCountry and tvState are AutoCompleteTextView, not TextInputEditText. The layout must
     * declare that class or a subclass, or construction throws ClassCastException.
     */
    public final AutoCompleteTextView tvCountry;
    public final TextInputLayout tilAddress1;
    public final TextInputEditText etAddressOne;
    public final TextInputEditText etAddressTwo;
    public final TextInputLayout tilCity;
    public final TextInputEditText etCity;
    public final TextInputLayout tilState;
    public final AutoCompleteTextView tvState;
    public final TextInputLayout tilPostcode;
    public final TextInputEditText etPostal;
    public final View progressBar;
    public final AMSButton amsButton;

    /**
     * Runs twenty-two lookups, each a depth-first search under root; an id the layout lacks leaves
     * that field null.
     */
    private ShippingFormBinding(LinearLayout root) {
        this.root = root;
        this.amsTitleBar = root.findViewById(R.id.shipping_title_bar);
        this.clShipDiffAddress = root.findViewById(R.id.shipping_diff_address);
        this.ivShipDiffAddress = root.findViewById(R.id.shipping_diff_address_check);
        this.clShippingFormParent = root.findViewById(R.id.shipping_form_parent);
        this.tilFirstName = root.findViewById(R.id.shipping_first_name_layout);
        this.etFirstName = root.findViewById(R.id.shipping_first_name);
        this.tilLastName = root.findViewById(R.id.shipping_last_name_layout);
        this.etLastName = root.findViewById(R.id.shipping_last_name);
        this.etCompany = root.findViewById(R.id.shipping_company);
        this.tilCountry = root.findViewById(R.id.shipping_country_layout);
        this.tvCountry = root.findViewById(R.id.shipping_country);
        this.tilAddress1 = root.findViewById(R.id.shipping_address_1_layout);
        this.etAddressOne = root.findViewById(R.id.shipping_address_1);
        this.etAddressTwo = root.findViewById(R.id.shipping_address_2);
        this.tilCity = root.findViewById(R.id.shipping_city_layout);
        this.etCity = root.findViewById(R.id.shipping_city);
        this.tilState = root.findViewById(R.id.shipping_state_layout);
        this.tvState = root.findViewById(R.id.shipping_state);
        this.tilPostcode = root.findViewById(R.id.shipping_postcode_layout);
        this.etPostal = root.findViewById(R.id.shipping_postcode);
        this.progressBar = root.findViewById(R.id.shipping_progress);
        this.amsButton = root.findViewById(R.id.shipping_save);
    }

    public static ShippingFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns parent itself, and bind then casts
        // parent.
        return bind(inflater.inflate(R.layout.shipping_form, parent, attachToParent));
    }

    public static ShippingFormBinding bind(View view) {
        return new ShippingFormBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
