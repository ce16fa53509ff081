/*
 * Turns a date picked in a DatePickerDialog into day/month/year text and passes it to a callback.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kotlin.jvm.functions.Function1;

public final class DateSetCallback implements DatePickerDialog.OnDateSetListener {
    public final Function1 onDateSet;

    public DateSetCallback(Function1 onDateSet) {
        super();
        this.onDateSet = onDateSet;
    }

    /**
     * Day 9 with month index 0 gives text that begins "9/ 1/ " and ends with the year. Each slash
     * is followed by a space.
     */
    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based
        onDateSet.invoke(dayOfMonth + "/ " + (month + 1) + "/ " + year);
    }
}
