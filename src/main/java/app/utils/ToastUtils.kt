package app.utils

import android.content.Context
import android.widget.Toast

/**
 * The app's short messages.
 */
object ToastUtils {
    /** A short toast of message, not yet shown. */
    fun makeToast(context: Context, message: String): Toast =
        Toast.makeText(context, message, Toast.LENGTH_SHORT)
}
