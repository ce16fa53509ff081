/*
 * Checks a coupon by sending the given endpoint with headers() and no token, wrapped in
 * safeApiCall.
 */
package app.repository

import app.network.ApiService
import app.viewmodel2.BaseRepository

class ApplyCouponRepository(
    private val api: ApiService
) : BaseRepository() {

    suspend fun checkCoupon(
        checkCouponEndPoint: String
    ) = safeApiCall {
        api.checkCoupon(checkCouponEndPoint, headers())
    }
}
