/*
 * Holds the ApiService that checkoutFieldsLambda reaches through apiInterface.
 */
package app.repository

import app.viewmodel2.BaseRepository
import app.network.ApiService

class FieldEditorRepository(val apiInterface: ApiService) : BaseRepository()
