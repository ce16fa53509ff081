/*
 * Holds an ApiService in a BaseRepository subclass but defines no requests.
 */
package app.repository

import app.network.ApiService
import app.viewmodel2.BaseRepository

class GenericApiRepository(
    private val apiInterface: ApiService
) : BaseRepository()
