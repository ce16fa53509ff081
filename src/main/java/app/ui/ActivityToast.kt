/*
 * Lets any Activity show a message with toast(message) instead of calling ToastUtils directly.
 */
package app.ui

import android.app.Activity
import app.utils.ToastUtils

/** Shows message as a short toast. */
fun Activity.toast(message: String) {
    ToastUtils.makeToast(this, message).show()
}
