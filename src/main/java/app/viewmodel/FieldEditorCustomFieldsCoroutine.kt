/*
 * Fetches checkout fields for a key via BaseRepository.safeApiCall, publishing the outcome on
 * checkoutFields.
 */
package app.viewmodel

import app.repository.checkoutFieldsLambda
import app.viewmodel2.BaseRepository

suspend fun FieldEditorViewModel.fieldEditorCustomFieldsCoroutine(key: String) {
    checkoutFields.value = BaseRepository.safeApiCall { repository.checkoutFieldsLambda(key) }
}
