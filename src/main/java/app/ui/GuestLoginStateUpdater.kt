/*
 * Switches the profile state to guest: the text state gets the fragment's guest string and the
 * logged-in flag becomes false, recomposing any readers.
 */
package app.ui

import androidx.compose.runtime.MutableState
import com.galnozo.wtm.R

class GuestLoginStateUpdater(
    private val guestText: MutableState<String>, 
    private val loggedIn: MutableState<Boolean>,
    private val fragment: ProfileFragment
) : () -> Unit {
    override fun invoke() {
        guestText.value = fragment.getString(R.string.guest)
        loggedIn.value = false
    }
}
