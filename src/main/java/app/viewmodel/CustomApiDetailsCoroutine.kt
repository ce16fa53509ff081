package app.viewmodel

import app.repository.CustomApiDataSuspend

suspend fun DetailsViewModel.customApiDetailsCoroutine(
    customUrl: String
) {
    // Setting value needs the main thread, so call this from viewModelScope.
    postDetailItem.value =
        repository.safeApiCall(
            CustomApiDataSuspend(
                repository,
                customUrl
            )
        )
}
