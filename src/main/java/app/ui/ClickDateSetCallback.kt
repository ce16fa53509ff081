/*
 * Sets the field's text first and then passes the same date string on to the callback.
 */
package app.ui

import android.widget.EditText

/** A date picked after a tap on the date field: shown in [input] and given to [onDataInput]. */
class ClickDateSetCallback(private val input: EditText, private val onDataInput: (String) -> Unit) : (String) -> Unit {
    override fun invoke(date: String) {
        input.setText(date)
        onDataInput(date)
    }
}
