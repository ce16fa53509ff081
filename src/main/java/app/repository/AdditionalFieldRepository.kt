/*
 * Holds the ApiService used by the profile, registration and auth-cookie extension calls.
 */
package app.repository

import app.viewmodel2.BaseRepository
import app.network.ApiService

class AdditionalFieldRepository(val apiInterface: ApiService) : BaseRepository()
