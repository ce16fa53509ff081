/*
 * Binds a recycled check-box row. The old listener is removed before the checked state is
 * restored, so restoring a row's state never fires a listener left from the option it showed
 * before.
 */
package app.ui

import android.view.View
import android.widget.CheckBox
import com.galnozo.wtm.network.models.checkoutFields.MultipleOptionData

/** A row of the multi-select dialog: the option's check box, its ticks kept in [options]. */
class OptionItemBinder(private val options: ArrayList<MultipleOptionData>) : (View, MultipleOptionData) -> Unit {
    override fun invoke(view: View, option: MultipleOptionData) {
        val checkBox = view as CheckBox
        checkBox.setOnCheckedChangeListener(null)
        checkBox.text = option.name
        checkBox.isChecked = option.selected
        checkBox.setOnCheckedChangeListener(OptionCheckListener(options, checkBox))
    }
}
