/*
 * Ignores the passed dialog and button, and dismisses the owner's mDialog instead.
 */
package app.ui

import android.content.DialogInterface

/** The account screen's log-out dialog, Cancel: closes it, the user stays logged in. */
class LogoutCancelListener(val owner: ProfileFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.mDialog.dismiss()
    }
}
