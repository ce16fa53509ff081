/*
 * Writes the joined selection into the field first, then passes the same string on; an empty
 * string clears the field.
 */
package app.ui

import android.widget.EditText

/** The options chosen in the multi-select dialog, as "A, B": shown in [editText] and given to [onDataInput]. */
class MultiSelectResultCallback(private val editText: EditText, private val onDataInput: (String) -> Unit) : (String) -> Unit {
    override fun invoke(selected: String) {
        editText.setText(selected)
        onDataInput(selected)
    }
}
