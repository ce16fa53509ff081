/*
 * Click handler for a date input on the checkout form. It asks the fragment to show its date
 * picker and gives it a ClickDateSetCallback built from the input field and the data callback.
 */
package app.ui;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import kotlin.jvm.functions.Function1;

public final class InputClickListener implements View.OnClickListener {
    public final CheckoutFormFragment fragment;

    public final TextInputEditText input;

    public final Function1 onDataInput;

    public InputClickListener(CheckoutFormFragment fragment, TextInputEditText input, Function1

            onDataInput) {
        super();
        this.fragment = fragment;
        this.input = input;
        this.onDataInput = onDataInput;
    }

    @Override
    public final void onClick(View view) {
        // A new callback object is created for each click.
        fragment.showDatePicker(new ClickDateSetCallback(input, onDataInput));
    }
}
