/*
 * Holds the ApiService shared by shippingMethodsLambda and updateShippingLambda.
 */
package app.repository

import app.viewmodel2.BaseRepository
import app.network.ApiService

class ShippingRepository(val apiInterface: ApiService) : BaseRepository()
