/*
 * Holds the ApiService that forgotPasswordLambda calls, and declares no members of its own.
 */
package app.repository

import app.viewmodel2.BaseRepository
import app.network.ApiService

class ForgotPasswordRepository(val apiInterface: ApiService) : BaseRepository()
