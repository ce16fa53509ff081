/*
 * Builds and shows a logout question with yes and cancel buttons for the profile fragment, and
 * keeps the dialog in the fragment's mDialog. The yes listener is given a GuestLoginStateUpdater
 * over the same two states, so that confirming can put the screen into guest mode. Cancel gets a
 * listener holding only the fragment.
 */
package app.ui

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import com.galnozo.wtm.R

class LogoutDialogShower(
    private val guestText: MutableState<String>, 
    private val loggedIn: MutableState<Boolean>,
    private val fragment: ProfileFragment
) : () -> Unit {
    override fun invoke() {
        val setGuest = GuestLoginStateUpdater(
            guestText,
            loggedIn,
            fragment
        )
        val newFragmentInstance = fragment

        val dialogBuilder = AlertDialog.Builder(newFragmentInstance.requireContext())
        dialogBuilder.setMessage(newFragmentInstance.getString(R.string.want_to_logout))
        dialogBuilder.setPositiveButton(
            newFragmentInstance.getString(R.string.yes),
            LogoutConfirmListener(fragment, setGuest),
        )

        dialogBuilder.setNegativeButton(
            newFragmentInstance.getString(R.string.cancel),
            LogoutCancelListener(fragment),
        )

        newFragmentInstance.mDialog = dialogBuilder.create()
        // The dialog can be left only through its buttons, because outside touches and the back
        // key are both disabled.
        newFragmentInstance.mDialog.apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
            // AlertDialog creates its buttons when it is shown, so the colouring has to come after
            // show().
            getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                ContextCompat.getColor(newFragmentInstance.requireContext(), R.color.red)
            )

            getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                ContextCompat.getColor(newFragmentInstance.requireContext(), R.color.butBlue)
            )
        }
    }
}
