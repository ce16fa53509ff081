/*
 * Two flags for observers of the home screen; both start unset, so observers get no callback until
 * a value is set.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.HomeRepository

/**
 * The home screen's state: whether the user has logged out and whether the bottom bar shows.
 */
class HomeViewModel(val repository: HomeRepository) : ViewModel() {
    val loggedOut = MutableLiveData<Boolean>()
    val bottomBarVisible = MutableLiveData<Boolean>()
}
