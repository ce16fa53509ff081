package app.repository

import app.viewmodel2.BaseRepository
import app.network.ApiService

/**
 * Body is empty; everything beyond apiInterface is inherited from BaseRepository.
 */
class ApiRepository(val apiInterface: ApiService) : BaseRepository()
