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

    /** A toast of a request that went through, for duration (Toast.LENGTH_SHORT or LONG), not yet shown. */
    fun success(context: Context, message: String, duration: Int): Toast =
        Toast.makeText(context, message, duration)

    /** A short toast of a request the store refused, not yet shown. */
    fun error(context: Context, message: String): Toast =
        Toast.makeText(context, message, Toast.LENGTH_SHORT)
}
