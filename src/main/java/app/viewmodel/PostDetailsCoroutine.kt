package app.viewmodel

import app.repository.PostDetailsSuspend

suspend fun DetailsViewModel.postDetailsCoroutine(
    postType: String,
    postTemplates: HashMap<String, Any>
) {
    // Must run on the main thread because value is set directly.
    postDetails.value =
        repository.safeApiCall(
            PostDetailsSuspend(
                repository,
                postType,
                postTemplates
            )
        )
}
