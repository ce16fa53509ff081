/*
 * Any kind other than 4 makes the tap do nothing. With kind 4, target must be a DialogInterface,
 * or the cast throws.
 */
package app.common

import android.content.DialogInterface
import android.view.View

/** A dialog's button: [kind] 4 dismisses [target], the dialog. */
class ActionClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 4) (target as DialogInterface).dismiss()
    }
}
