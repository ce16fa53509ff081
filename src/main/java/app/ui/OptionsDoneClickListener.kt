/*
 * Builds the result from the selected flags only, in list order: ticked "Red" and "Blue" give
 * "Red, Blue", and nothing ticked gives an empty string. The result is delivered before the dialog
 * is dismissed.
 */
package app.ui

import android.app.Dialog
import android.view.View
import com.galnozo.wtm.network.models.checkoutFields.MultipleOptionData

/** The multi-select dialog's Done: the ticked options, as "A, B", go to [onResult]; the dialog closes. */
class OptionsDoneClickListener(
    private val options: ArrayList<MultipleOptionData>,
    private val onResult: (String) -> Unit,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        onResult(options.filter { it.selected }.joinToString(", ") { it.name })
        dialog.dismiss()
    }
}
