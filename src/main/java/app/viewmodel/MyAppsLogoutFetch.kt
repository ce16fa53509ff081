package app.viewmodel

import app.viewmodel2.BaseRepository
import app.repository.MyAppsLogoutContinuation

/**
 * Overwrites logoutResult each time; the LiveData setter requires the main thread.
 */
suspend fun MyAppsViewModel.myAppsLogoutFetch() {
    this.logoutResult.value = BaseRepository.apiCall {
        MyAppsLogoutContinuation(repository)
    }
}
