package app.repository

import app.network.ApiService
import app.viewmodel2.BaseRepository

/**
 * Backs the home screen's dashboard request (asyncDashboardLambda).
 */
class HomeRepository(val apiService: ApiService) : BaseRepository()
