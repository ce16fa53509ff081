/*
 * One callback that takes the request code, the result code and a possibly null Intent.
 */
package result

import android.content.Intent

/**
 * Receives the activity results that BaseActivity hands on.
 */
interface ResultHandler {
    fun onHandleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
