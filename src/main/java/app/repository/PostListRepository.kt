package app.repository

import app.viewmodel2.BaseRepository
import app.network.ApiService

/**
 * Body is empty; everything beyond api is inherited from BaseRepository.
 */
class PostListRepository(val api: ApiService) : BaseRepository()
