/*
 * Holds four separate Boolean flags for loading, error, success and retry; none is set here, and
 * nothing keeps them exclusive.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LoadingStateViewModel : ViewModel() {
    val isLoading = MutableLiveData<Boolean>()
    val isError = MutableLiveData<Boolean>()
    val isSuccess = MutableLiveData<Boolean>()
    val isRetrying = MutableLiveData<Boolean>()

}
