/*
 * Routes one click to a handler chosen by an integer kind that is fixed at construction, with
 * target holding the object that kind expects. Kinds 0 to 3 pass the click to a listener field on
 * a view, and do nothing when that field is null. Kind 5 checks a checkout address form field by
 * field and turns country and state names into codes. It then writes the store's
 * ship-to-destination setting into the shared ApiData singleton, and either saves the addresses
 * locally for the cart flow or sends them to the profile API through the fragment's view model.
 * Every other kind opens the thank-you screen from a welcome fragment.
 */
package app.ui.clicks;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;

import com.obvomex.baselibrary.forgotPassword.AMSForgotPasswordView;
import com.obvomex.baselibrary.settings.AMSSettingView;
import com.obvomex.baselibrary.sidemenu.AMSSideMenuView;
import com.obvomex.baselibrary.titlebar.AMSWebViewTitleBar;
import com.galnozo.wtm.R;
import com.galnozo.wtm.network.ApiData;
import com.galnozo.wtm.network.models.countries.CountryDataItem;
import com.galnozo.wtm.network.models.countries.State;
import com.galnozo.wtm.network.models.defaultData.ApiAmsWcGetUserProfile;
import com.galnozo.wtm.network.models.defaultData.ApiVersionInfo;
import com.galnozo.wtm.network.models.defaultData.DefaultData;
import com.galnozo.wtm.network.models.login.LoginData;
import com.galnozo.wtm.network.models.settings.SettingsDataItem;
import com.galnozo.wtm.network.models.userProfile.Billing;
import com.galnozo.wtm.network.models.userProfile.Shipping;

import app.ui.CartAddressFragment;
import app.ui.CheckoutAddressFragment;
import app.ui.ShippingDetailsFragment;
import app.ui.ThankYouFragment;
import app.ui.WelcomeFragment;
import app.viewmodel.BillingViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import app.sidemenu.SideMenuContract;
import app.ui.listeners.SettingActionListener;
import app.ui.listeners.TitleBarListener;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import databinding.AddressFormBinding;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * One listener class serves several unrelated screens. Whoever constructs it must pair each kind
 * with the matching target type, because a mismatched pair is only found at click time, as a
 * ClassCastException from the cast in the chosen case.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Case selector read in onClick. Values 0, 1, 2, 3 and 5 have their own cases, and every other
     * value, 4 included, goes to the default branch.
     */
    public final int kind;
    /**
     * Object the chosen case casts and works on: a view for kinds 0 to 3, a
     * CheckoutAddressFragment for kind 5, and a WelcomeFragment for any other kind.
     */
    public final Object target;

    /**
     * Stores the pair without checking it; nothing is validated until a click arrives.
     */
    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // kind selects which view or fragment in target handles the click.
    @Override
    public void onClick(View view) {
        // Every case ends in its own return, so no case falls through into the next one.
        switch (kind) {
            case 0: {
                AMSForgotPasswordView forgotPasswordView = (AMSForgotPasswordView) target;
                // The listener is read at click time, not at construction, so one set on the view
                // later still receives the back click; with none set the click is ignored.
                ForgotPasswordListener listener = forgotPasswordView.listener;
                if (listener != null) {
                    listener.onBackClicked();
                    return;
                }
                return;
            }
            case 1 : {
                AMSSettingView settingView = (AMSSettingView) target;
                // Same null-listener pattern as kind 0: notification settings open only when the
                // settings view has a listener attached.
                SettingActionListener listener = settingView.listener;
                if (listener != null) {
                    listener.openNotificationSettings();
                    return;
                }
                return;
            }

            case 2: {
                AMSSideMenuView sideMenuView = (AMSSideMenuView) target;
                // The email action likewise runs only when the side menu has a listener; otherwise
                // the click does nothing.
                SideMenuContract listener = sideMenuView.listener;
                if (listener != null) {
                    listener.sendEmail();
                    return;
                }
                return;
            }
            case 3: {
                AMSWebViewTitleBar titleBar = (AMSWebViewTitleBar) target;
                // Unlike kinds 0 to 2, an exception thrown by the listener's back handler is
                // caught and printed here, so it does not escape onClick.
                try {
                    TitleBarListener listener = titleBar.listener;
                    if (listener != null) {
                        listener.onLeftButtonClick(AMSTitleBar.LeftButton.BACK);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                return;
            }
            case 5 :
                CheckoutAddressFragment fragment = (CheckoutAddressFragment) target;
                // Stays true only if every check below passes. Errors left from an earlier attempt
                // are cleared first, so only the field that fails on this click shows a message.
                boolean valid = true;
                ((AddressFormBinding) fragment.getBinding()).firstNameLayout.setError("");
                ((AddressFormBinding) fragment.getBinding()).lastNameLayout.setError("");
                ((AddressFormBinding) fragment.getBinding()).emailLayout.setError("");
                ((AddressFormBinding) fragment.getBinding()).phoneLayout.setError("");
                ((AddressFormBinding) fragment.getBinding()).countryLayout.setError("");
                ((AddressFormBinding) fragment.getBinding()).addressLayout.setError("");
                ((AddressFormBinding) fragment.getBinding()).cityLayout.setError("");
                ((AddressFormBinding) fragment.getBinding()).stateLayout.setError("");
                ((AddressFormBinding) fragment.getBinding()).zipcodeLayout.setError("");
                // The checks are nested, so they stop at the first failing field: an empty first
                // name gets its error and no later field is examined or marked on that click.
                CharSequence text = ((AddressFormBinding) fragment.getBinding()).firstNameInput.getText();
                if (text == null || text.length() == 0) {
                    ((AddressFormBinding) fragment.getBinding()).firstNameLayout.setError(fragment.getString(R.string.first_name));
                    valid = false;
                } else {
                    CharSequence text2 = ((AddressFormBinding) fragment.getBinding()).lastNameInput.getText();
                    if (text2 == null || text2.length() == 0) {
                        ((AddressFormBinding) fragment.getBinding()).lastNameLayout.setError(fragment.getString(R.string.last_name));
                        valid = false;
                    } else {
                        CharSequence text3 = ((AddressFormBinding) fragment.getBinding()).emailInput.getText();
                        if (text3 == null || text3.length() == 0) {
                            ((AddressFormBinding) fragment.getBinding()).emailLayout.setError(fragment.getString(R.string.email_empty));
                            valid = false;
                        } else {
                            if (!Patterns.EMAIL_ADDRESS.matcher(String.valueOf(((AddressFormBinding) fragment.getBinding()).emailInput.getText())).matches()) {
                                ((AddressFormBinding) fragment.getBinding()).emailLayout.setError(fragment.getString(R.string._valid_email));
                                valid = false;
                            } else {
                                CharSequence text4 = ((AddressFormBinding) fragment.getBinding()).phoneInput.getText();
                                if (text4 == null || text4.length() == 0) {
                                    ((AddressFormBinding) fragment.getBinding()).phoneLayout.setError(fragment.getString(R.string.enter_phonenumber));
                                    valid = false;
                                } else if (String.valueOf(((AddressFormBinding) fragment.getBinding()).phoneInput.getText()).length() >= 6 && String.valueOf(((AddressFormBinding) fragment.getBinding()).phoneInput.getText()).length() < 15) {
                                    CharSequence text5 = ((AddressFormBinding) fragment.getBinding()).countryInput.getText();
                                    if (text5 == null || text5.length() == 0) {
                                        ((AddressFormBinding) fragment.getBinding()).countryLayout.setError(fragment.getString(R.string.billing_country));
                                        valid = false;
                                    } else {
                                        CharSequence text6 = ((AddressFormBinding) fragment.getBinding()).address1Input.getText();
                                        if (text6 == null || text6.length() == 0) {
                                            ((AddressFormBinding) fragment.getBinding()).addressLayout.setError(fragment.getString(R.string.billing_address));
                                            valid = false;
                                        } else {
                                            CharSequence text7 = ((AddressFormBinding) fragment.getBinding()).cityInput.getText();
                                            if (text7 == null || text7.length() == 0) {
                                                ((AddressFormBinding) fragment.getBinding()).cityLayout.setError(fragment.getString(R.string.blilling_city));
                                                valid = false;
                                            } else {
                                                CharSequence text8 = ((AddressFormBinding) fragment.getBinding()).stateInput.getText();
                                                if (text8 == null || text8.length() == 0) {
                                                    ((AddressFormBinding) fragment.getBinding()).stateLayout.setError(fragment.getString(R.string.billing_state));
                                                    valid = false;
                                                } else {
                                                    CharSequence text9 = ((AddressFormBinding) fragment.getBinding()).zipcodeInput.getText();
                                                    if (text9 == null || text9.length() == 0) {
                                                        ((AddressFormBinding) fragment.getBinding()).zipcodeLayout.setError(fragment.getString(R.string.billing_zipcode));
                                                        valid = false;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    ((AddressFormBinding) fragment.getBinding()).phoneLayout.setError(fragment.getString(R.string.valid_phone_number));
                                    valid = false;
                                }
                            }
                        }
                    }
                }
                // A valid form does nothing more when the fragment has no settings list. The same
                // silent end is reached below when the click is neither from the cart nor made by
                // a logged-in user.
                if (valid && fragment.settings != null) {
                    // Country and state names typed by the user are replaced by their codes when known.
                    String countryString = ((AddressFormBinding) fragment.getBinding()).countryInput.getText().toString();
                    // Names are compared ignoring case, so "france" matches an entry named
                    // "France". If several entries match, the first one is used.
                    ArrayList<CountryDataItem> filter = new ArrayList<>();
                    for (CountryDataItem item : fragment.mainCountriesList) {
                        if (StringsKt.equals(item.getName(), countryString, true)) {
                            filter.add(item);
                        }
                    }

                    String stateString = ((AddressFormBinding) fragment.getBinding()).stateInput.getText().toString();
                    // With no country match, both the country and the state are sent as typed,
                    // because the state lookup only searches the matched country's state list.
                    if (!filter.isEmpty()) {
                        CountryDataItem country = CollectionsKt.first(filter);
                        countryString = country.getCode();
                        ArrayList<State> filter1 = new ArrayList<>();
                        for (State state : country.getStates()) {
                            if (StringsKt.equals(state.getName(), stateString, true)) {
                                filter1.add(state);
                            }
                        }
                        // A state missing from the matched country's list keeps its typed text,
                        // even though the country has already been replaced by its code.
                        if (!filter1.isEmpty()) {
                            stateString = CollectionsKt.first(filter1).getCode();
                        }
                    }
                    // Billing takes eleven values, including email and phone. The Shipping objects
                    // built below reuse the same form fields and the converted country and state,
                    // but leave out email and phone.
                    Billing billing = new Billing(String.valueOf(((AddressFormBinding) fragment.getBinding()).address1Input.getText()), String.valueOf(((AddressFormBinding) fragment.getBinding()).address2Input.getText()), String.valueOf(((AddressFormBinding) fragment.getBinding()).cityInput.getText()), String.valueOf(((AddressFormBinding) fragment.getBinding()).companyInput.getText()), countryString, String.valueOf(((AddressFormBinding) fragment.getBinding()).emailInput.getText()), String.valueOf(((AddressFormBinding) fragment.getBinding()).firstNameInput.getText()), String.valueOf(((AddressFormBinding) fragment.getBinding()).lastNameInput.getText()), String.valueOf(((AddressFormBinding) fragment.getBinding()).phoneInput.getText()), String.valueOf(((AddressFormBinding) fragment.getBinding()).zipcodeInput.getText()), stateString);

                    ArrayList<SettingsDataItem> arrayList = fragment.settings;
                    ArrayList<SettingsDataItem> filter2 = new ArrayList<>();
                    for (SettingsDataItem item : arrayList) {
                        // Only the setting with this exact id counts. If it is missing, ApiData's
                        // flags are left exactly as they were before this click.
                        if ("woocommerce_ship_to_destination".equals(item.getId())) {
                            filter2.add(item);
                        }
                    }
                    // Applies the store's ship-to-destination setting to ApiData.
                    if (!filter2.isEmpty()) {
                        try {
                            // If the setting's value is null, toString throws, and the catch below
                            // treats that the same as an unrecognised value.
                            String destination = CollectionsKt.first(filter2).getValue().toString();
                            // Matching ignores case. "shipping" and "billing" only set
                            // billingOnly, so shippingRequired keeps whatever ApiData already
                            // held. Only an unrecognised value or an exception sets
                            // shippingRequired to true.
                            if (StringsKt.equals(destination, "shipping", true)) {
                                // ApiData.instance is created lazily at each point where it is
                                // read, which is why every use in this case is preceded by the
                                // same null check.
                                if (ApiData.instance == null) {
                                    ApiData.instance = new ApiData();
                                }
                                ApiData companion = ApiData.instance;
                                companion.billingOnly = false;
                            } else if (StringsKt.equals(destination, "billing", true)) {
                                if (ApiData.instance == null) {
                                    ApiData.instance = new ApiData();
                                }
                                ApiData companion2 = ApiData.instance;
                                companion2.billingOnly = true;
                            } else {
                                if (ApiData.instance == null) {
                                    ApiData.instance = new ApiData();
                                }
                                ApiData companion3 = ApiData.instance;
                                companion3.shippingRequired = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (ApiData.instance == null) {
                                ApiData.instance = new ApiData();
                            }
                            ApiData companion4 = ApiData.instance;
                            companion4.shippingRequired = true;
                        }
                    }
                    // Cart flow: the addresses are saved through ApiData with the fragment's
                    // context instead of being sent to the server. The next screen then depends on
                    // shippingRequired as it stands after the setting above was applied.
                    if (fragment.fromCartScreen) {
                        if (ApiData.instance == null) {
                            ApiData.instance = new ApiData();
                        }
                        Context requireContext = fragment.requireContext();
                        ApiData.instance.saveBillingAddress(requireContext, billing);
                        if (ApiData.instance == null) {
                            ApiData.instance = new ApiData();
                        }
                        ApiData companion6 = ApiData.instance;
                        // When shipping is required, the form's address is also saved as the
                        // shipping address and the user goes to CartAddressFragment. Otherwise the
                        // user goes to ShippingDetailsFragment to enter shipping details.
                        if (companion6.shippingRequired) {
                            Shipping shipping = new Shipping(String.valueOf(((AddressFormBinding) fragment.getBinding()).address1Input.getText()), String.valueOf(((AddressFormBinding) fragment.getBinding()).address2Input.getText()), String.valueOf(((AddressFormBinding) fragment.getBinding()).cityInput.getText()), String.valueOf(((AddressFormBinding) fragment.getBinding()).companyInput.getText()), countryString, String.valueOf(((AddressFormBinding) fragment.getBinding()).firstNameInput.getText()), String.valueOf(((AddressFormBinding) fragment.getBinding()).lastNameInput.getText()), String.valueOf(((AddressFormBinding) fragment.getBinding()).zipcodeInput.getText()), stateString);

                            if (ApiData.instance == null) {
                                ApiData.instance = new ApiData();
                            }
                            Context requireContext2 = fragment.requireContext();
                            ApiData.instance.saveShippingAddress(requireContext2, shipping);
                            CartAddressFragment fragment2 = new CartAddressFragment();
                            Bundle bundle = new Bundle();
                            // fragment.fromCartScreen is true inside this branch, so the next
                            // screen always receives true under from_cart_screen. The same holds
                            // for the ShippingDetailsFragment bundle below.
                            bundle.putBoolean("from_cart_screen", fragment.fromCartScreen);
                            fragment2.setArguments(bundle);
                            fragment.navigateTo(fragment2);
                            return;
                        }
                        ShippingDetailsFragment fragment3 = new ShippingDetailsFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putBoolean("from_cart_screen", fragment.fromCartScreen);
                        fragment3.setArguments(bundle2);
                        fragment.navigateTo(fragment3);
                        return;
                    }
                    LoginData loginData = fragment.loginData;
                    // Account flow, reached only when the click did not come from the cart. It
                    // needs login data; without it the click ends with no request and no message.
                    if (loginData != null) {
                        View progressBar = ((AddressFormBinding) fragment.getBinding()).progressBar;
                        // The progress bar is shown before the URL lookup. The missing-URL path
                        // below hides it again, but the request path does not hide it in this
                        // method.
                        progressBar.setVisibility(View.VISIBLE);
                        BillingViewModel billingViewModel = (BillingViewModel) fragment.getViewModel();
                        DefaultData defaultData = fragment.defaultData;
                        ApiVersionInfo api_version_info = defaultData.getApi_version_info();
                        ApiAmsWcGetUserProfile api_ams_wc_get_user_profile;
                        String apiUrl;
                        // The profile URL sits two levels deep in the default data, and a null at
                        // either level gives a null URL. The defaultData field itself is used
                        // without a null check.
                        if (api_version_info != null && (api_ams_wc_get_user_profile = api_version_info.getApi_ams_wc_get_user_profile()) != null) {
                            apiUrl = api_ams_wc_get_user_profile.getApiUrl();
                        } else {
                            apiUrl = null;
                        }
                        // A missing profile URL hides the progress bar again and ends the click
                        // with the generic error; no request is sent.
                        if (apiUrl == null) {
                            progressBar.setVisibility(View.GONE);
                            fragment.showMessage(fragment.getString(R.string.some_error_occured));
                            return;
                        }
                        // The Authorization value joins the token type and the access token with
                        // one space, for example "Bearer abc123".
                        String token = loginData.getToken_type() + " " + loginData.getAccess_token();

                        // Request body holding "billing" and, when ApiData says shipping is
                        // required, "shipping". The shipping entry copies the billing form's
                        // address fields.
                        HashMap hashMap = new HashMap();
                        hashMap.put("billing", billing);
                        if (ApiData.instance == null) {
                            ApiData.instance = new ApiData();
                        }
                        ApiData companion8 = ApiData.instance;
                        if (companion8.shippingRequired) {
                            hashMap.put("shipping", new Shipping(String.valueOf(((AddressFormBinding) fragment.getBinding()).address1Input.getText()), String.valueOf(((AddressFormBinding) fragment.getBinding()).address2Input.getText()), String.valueOf(((AddressFormBinding) fragment.getBinding()).cityInput.getText()), String.valueOf(((AddressFormBinding) fragment.getBinding()).companyInput.getText()), countryString, String.valueOf(((AddressFormBinding) fragment.getBinding()).firstNameInput.getText()), String.valueOf(((AddressFormBinding) fragment.getBinding()).lastNameInput.getText()), String.valueOf(((AddressFormBinding) fragment.getBinding()).zipcodeInput.getText()), stateString));
                        }
                        // This call only starts the update, and the method returns right after it.
                        // The outcome and hiding the progress bar are not handled here.
                        billingViewModel.updateBillingDetails(apiUrl, token, hashMap);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Reached for kind 4 and every other kind without its own case, so target must be
                // a WelcomeFragment for all those values. Each click navigates to a new
                // ThankYouFragment instance.
                WelcomeFragment fragment4 = (WelcomeFragment) target;
                fragment4.navigateTo(new ThankYouFragment());
                return;
        }
    }
}
