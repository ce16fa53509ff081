/*
 * Focus handler for a date input on the checkout form. When the field gains focus, it asks the
 * fragment to show its date picker and gives it a FocusDateSetCallback built from the field and
 * the data callback.
 */
package app.ui;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import kotlin.jvm.functions.Function1;

public final class InputFocusListener implements View.OnFocusChangeListener {
    public final CheckoutFormFragment fragment;

    public final TextInputEditText input;

    public final Function1 onDataInput;

    public InputFocusListener(CheckoutFormFragment fragment, TextInputEditText input, Function1

            onDataInput) {
        super();
        this.fragment = fragment;
        this.input = input;
        this.onDataInput = onDataInput;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Losing focus does nothing, so the picker opens only when focus arrives.
        if (hasFocus) {
            fragment.showDatePicker(new FocusDateSetCallback(input, onDataInput));
        }
    }
}
