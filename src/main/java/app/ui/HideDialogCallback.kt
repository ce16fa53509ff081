/*
 * Casts the fragment's binding to the settings binding to reach the bottom sheet, then sets the
 * sheet's main layout to GONE.
 */
package app.ui

import android.view.View
import com.galnozo.wtm.databinding.FragmentSettingsBinding

/** The settings' bottom sheet, once it has slid down: out of the layout, so it takes no taps. */
class HideDialogCallback(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() {
        (fragment.binding as FragmentSettingsBinding).bottomSheet.layoutDialogMain.visibility = View.GONE
    }
}
