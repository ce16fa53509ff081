/*
 * Loads the dashboard via BaseRepository.safeApiCall. On success only, it creates the shared
 * ApiData instance if it is absent and saves the data there. Any other result is dropped.
 */
package app.viewmodel

import app.viewmodel2.BaseRepository
import app.network.Resource
import app.repository.splashDashboardLambda
import com.galnozo.wtm.network.ApiData

suspend fun SplashViewModel.splashAsyncDashboardCoroutine(url: String) {
    val asyncR = BaseRepository.safeApiCall { repository.splashDashboardLambda(url) }
    if (asyncR is Resource.Success) {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        ApiData.instance!!.saveDashboard(this.asyncDashboard, asyncR.data)
    }
}
