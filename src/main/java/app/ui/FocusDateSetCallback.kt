/*
 * Takes a date string, writes it into the field first, then hands the same string to the callback.
 */
package app.ui

import android.widget.EditText

/** A date picked when the date field took focus: shown in [input] and given to [onDataInput]. */
class FocusDateSetCallback(private val input: EditText, private val onDataInput: (String) -> Unit) : (String) -> Unit {
    override fun invoke(date: String) {
        input.setText(date)
        onDataInput(date)
    }
}
