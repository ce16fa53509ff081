package app.repository

import app.api.ApiService
import app.viewmodel2.BaseRepository

/**
 * Backs the login and verify-user wrappers, which read apiInterface directly.
 */
class LoginRepository constructor(val apiInterface: ApiService) : BaseRepository() {

}
