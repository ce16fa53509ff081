/*
 * Opens the dropdown of an auto-complete field on every touch and decides whether the touch is
 * consumed. That choice uses the view model's findStatesForCountry pair, whose second value is
 * text and whose first value is a collection of states. The touch is passed on only when that text
 * is non-empty and the collection is null or empty.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.galnozo.wtm.network.models.countries.State;

import java.util.Collection;

public final class DropdownTouchListener implements View.OnTouchListener {
    public final AutoCompleteTextView autoCompleteTextView;

    public final CheckoutFormFragment fragment;

    public DropdownTouchListener(AutoCompleteTextView autoCompleteTextView, CheckoutFormFragment checkoutFormFragment) {
        super();
        this.autoCompleteTextView = autoCompleteTextView;
        this.fragment = checkoutFormFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        autoCompleteTextView.requestFocus();
        autoCompleteTextView.showDropDown();
        // findStatesForCountry is called again below for the collection, so each touch runs the
        // lookup twice when the text is non-empty.
        int length = fragment.getViewModel().findStatesForCountry().getSecond().length();
        // Let the event through when a value is set but there are no states to show
        if (length != 0) {
            Collection<State> states = fragment.getViewModel().findStatesForCountry().getFirst();
            if (states == null || states.isEmpty()) {
                return false;
            }
        }
        // Returning true consumes the touch, so the view's default touch handling does not run.
        return true;
    }
}
