/*
 * Inflates or wraps the address form layout and looks up each of its views once, at construction,
 * so callers reach them as final fields. bind casts the given view to LinearLayout, so that view
 * must be the layout's root. Each field holds what findViewById returned for its id, which is null
 * if the layout lacks that id. inflate only loads the layout and hands the result to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvomex.baselibrary.button.AMSButton;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of address_form.xml, the billing address form and its save button. */
public final class AddressFormBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar titleBar;
    /**
     * Only some inputs have their TextInputLayout bound: company and the second address line have
     * just their input.
     */
    public final TextInputLayout firstNameLayout;
    public final TextInputEditText firstNameInput;
    public final TextInputLayout lastNameLayout;
    public final TextInputEditText lastNameInput;
    public final TextInputEditText companyInput;
    public final TextInputLayout emailLayout;
    public final TextInputEditText emailInput;
    public final TextInputLayout phoneLayout;
    public final TextInputEditText phoneInput;
    public final TextInputLayout countryLayout;
    /**
     * Country and state are AutoCompleteTextView rather than TextInputEditText, so they also
     * accept a suggestion adapter.
     */
    public final AutoCompleteTextView countryInput;
    /**
     * addressLayout wraps the first address line only.
     */
    public final TextInputLayout addressLayout;
    public final TextInputEditText address1Input;
    public final TextInputEditText address2Input;
    public final TextInputLayout cityLayout;
    public final TextInputEditText cityInput;
    public final TextInputLayout stateLayout;
    public final AutoCompleteTextView stateInput;
    /**
     * The zipcode fields are bound to the layout's postcode ids.
     */
    public final TextInputLayout zipcodeLayout;
    public final TextInputEditText zipcodeInput;
    /**
     * Typed as a plain View, so without a cast only View methods such as setVisibility are
     * reachable.
     */
    public final View progressBar;
    public final AMSButton saveButton;

    /**
     * Private, so instances come only from bind, either directly or through inflate.
     */
    private AddressFormBinding(LinearLayout root) {
        this.root = root;
        this.titleBar = root.findViewById(R.id.address_title_bar);
        this.firstNameLayout = root.findViewById(R.id.address_first_name_layout);
        this.firstNameInput = root.findViewById(R.id.address_first_name);
        this.lastNameLayout = root.findViewById(R.id.address_last_name_layout);
        this.lastNameInput = root.findViewById(R.id.address_last_name);
        this.companyInput = root.findViewById(R.id.address_company);
        this.emailLayout = root.findViewById(R.id.address_email_layout);
        this.emailInput = root.findViewById(R.id.address_email);
        this.phoneLayout = root.findViewById(R.id.address_phone_layout);
        this.phoneInput = root.findViewById(R.id.address_phone);
        this.countryLayout = root.findViewById(R.id.address_country_layout);
        this.countryInput = root.findViewById(R.id.address_country);
        this.addressLayout = root.findViewById(R.id.address_address_1_layout);
        this.address1Input = root.findViewById(R.id.address_address_1);
        this.address2Input = root.findViewById(R.id.address_address_2);
        this.cityLayout = root.findViewById(R.id.address_city_layout);
        this.cityInput = root.findViewById(R.id.address_city);
        this.stateLayout = root.findViewById(R.id.address_state_layout);
        this.stateInput = root.findViewById(R.id.address_state);
        this.zipcodeLayout = root.findViewById(R.id.address_postcode_layout);
        this.zipcodeInput = root.findViewById(R.id.address_postcode);
        this.progressBar = root.findViewById(R.id.address_progress);
        this.saveButton = root.findViewById(R.id.address_save);
    }

    public static AddressFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.address_form, parent, attachToParent));
    }

    /**
     * Throws ClassCastException when view is not a LinearLayout.
     */
    public static AddressFormBinding bind(View view) {
        return new AddressFormBinding((LinearLayout) view);
    }

    /**
     * Returns the same root that bind was given.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
