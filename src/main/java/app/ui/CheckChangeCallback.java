/*
 * Forwards a compound button's checked state to a callback as the text "true" or "false".
 */
package app.ui;

import android.widget.CompoundButton;

import kotlin.jvm.functions.Function1;

public final class CheckChangeCallback implements CompoundButton.OnCheckedChangeListener {
    public final Function1 onDataInput;

    public CheckChangeCallback(Function1 onDataInput) {
        super();
        this.onDataInput = onDataInput;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The Boolean is turned into a String, so the callback receives text and not a Boolean.
        onDataInput.invoke(String.valueOf(isChecked));
    }
}
