package app.viewmodel

import app.viewmodel2.BaseRepository
import app.repository.CategoryCustomPageListContinuation

/**
 * Replaces customPages with each response; call this from the main thread.
 */
suspend fun CategoryViewModel.categoryCustomFetch(token: String) {
    this.customPages.value = BaseRepository.apiCall {
        CategoryCustomPageListContinuation(repository, token)
    }
}
