/*
 * Runs the splash screen's store requests one after another in one coroutine, joining each
 * endpoint name onto storeUrl, and saves each success in ApiData with the application context; the
 * returned Job lets a caller cancel or wait for the whole run.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.Resource
import app.repository.SplashRepository
import app.repository.appSettingsLambda
import app.viewmodel2.BaseRepository
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.asyncDashboard.DashboardDataItem
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.network.models.settings.SettingsData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Loads what the app needs from the store before its first screen: the default data, the
 * dashboard and the store settings, each saved in ApiData.
 */
class SplashViewModel(val repository: SplashRepository, application: Application) : AndroidViewModel(application) {
    val defaultData = MutableLiveData<Resource<DefaultData>>()
    val asyncDashboard = MutableLiveData<List<DashboardDataItem>>()
    val settings = MutableLiveData<Resource<SettingsData>>()

    /**
     * The settings are published last, so their success means the store's data is all saved; a
     * failed default-data request stops the loading there.
     */
    fun loadStore(storeUrl: String): Job = viewModelScope.launch {
        // storeUrl is joined by plain concatenation, so it must end with its separator: "api/"
        // gives "api/default_data".
        splashDefaultDataCoroutine(storeUrl + "default_data")
        // Anything but a Success in defaultData, null included, ends the run before the dashboard
        // is requested.
        val loaded = defaultData.value as? Resource.Success ?: return@launch
        ApiData.getInstance().saveDefaultData(getApplication(), loaded.value)
        splashAsyncDashboardCoroutine(storeUrl + "dashboard")
        // The dashboard's outcome is not checked before this call; safeApiCall turns a failed
        // settings call into a Failure, which is published as well.
        val result = BaseRepository.safeApiCall { repository.appSettingsLambda(storeUrl + "settings") }
        if (result is Resource.Success) {
            ApiData.getInstance().saveSettingsData(getApplication(), result.value)
        }
        settings.value = result
    }
}
