/*
 * Assigns the result of repository.getDefaultData directly, without BaseRepository.safeApiCall.
 */
package app.viewmodel

import app.viewmodel2.BaseRepository

suspend fun SplashViewModel.splashDefaultDataCoroutine(url: String) {
    defaultData.value = repository.getDefaultData(url)
}
