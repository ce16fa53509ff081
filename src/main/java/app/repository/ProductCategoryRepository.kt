/*
 * Holds the ApiService, named api, that allCategoriesLambda uses to get all categories.
 */
package app.repository

import app.viewmodel2.BaseRepository
import app.network.ApiService

class ProductCategoryRepository(val api: ApiService) : BaseRepository()
