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
    val flagC = MutableLiveData<Boolean>()
    val flagD = MutableLiveData<Boolean>()
    val flagE = MutableLiveData<Boolean>()
}
