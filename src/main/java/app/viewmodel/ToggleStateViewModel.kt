package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Five independent flags, each without a value until set.
 */
class ToggleStateViewModel : ViewModel() {
    /** Set by the log-in: the cart then hides its sign-in button. */
    val loggedIn = MutableLiveData<Boolean>()
    /** Set false by the cart as it opens the sign-in screen. */
    val toggleState = MutableLiveData<Boolean>()
    /** Set true by the account screen's log-out. */
    val loggedOut = MutableLiveData<Boolean>()
    /** Set false by the log-out when the store does not let guests browse. */
    val browsingAllowed = MutableLiveData<Boolean>()
    /** Set true by the settings once the store has deleted the account. */
    val accountDeleted = MutableLiveData<Boolean>()
}
