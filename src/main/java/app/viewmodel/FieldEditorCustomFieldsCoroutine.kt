package app.viewmodel

import app.viewmodel2.BaseRepository

/**
 * Setting a LiveData value needs the main thread, so call this from a main-thread coroutine.
 */
suspend fun FieldEditorViewModel.fieldEditorCustomFieldsCoroutine(key: String) {
    checkoutFields.value = BaseRepository.safeApiCall { repository.checkoutFields(key) }
}
