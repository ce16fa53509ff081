package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Five independent flags, each without a value until set.
 */
class ToggleStateViewModel : ViewModel() {
    val flagA = MutableLiveData<Boolean>()
    val flagB = MutableLiveData<Boolean>()
    val flagC = MutableLiveData<Boolean>()
    val flagD = MutableLiveData<Boolean>()
    val flagE = MutableLiveData<Boolean>()
}
