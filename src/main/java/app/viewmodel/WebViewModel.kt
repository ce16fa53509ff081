/*
 * Fetches custom API webview data on viewModelScope and stores the repository's Resource in
 * customApiLiveData.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.WebviewRepository
import app.network.Resource
import com.galnozo.wtm.network.models.customApi.webview.CustomApiWebview
import kotlinx.coroutines.launch

class WebViewModel(private val repository: WebviewRepository)
    : ViewModel() {

    val customApiLiveData = MutableLiveData<Resource<CustomApiWebview?>>()

    /**
     * Each call starts a new coroutine; overlapping calls overwrite customApiLiveData in whatever
     * order they finish.
     */
    fun getCustomApiData(endpoint: String) =
        viewModelScope.launch {
            customApiLiveData.value =
                    repository.getCustomApiData(endpoint)
        }
}
