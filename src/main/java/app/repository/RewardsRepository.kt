/*
 * Forwards rewards requests to ApiService, and every call carries headers from the inherited
 * buildHeaders().
 */
package app.repository

import app.viewmodel2.BaseRepository
import app.network.ApiService
import com.galnozo.wtm.network.models.rewards.EffectiveRewardsDiscountModel

class RewardsRepository(private val api: ApiService) : BaseRepository() {
    /**
     * Passes the discount model to the service as given, together with the endpoint and headers.
     */
    suspend fun getEffectiveDiscount(
        endpoint: String,
        discountModel: EffectiveRewardsDiscountModel
    ) = api.getEffectiveDiscount(
        endpoint,
        buildHeaders(),
        discountModel
    )


    suspend fun getRewardsAndPoints(endpoint: String) =
        api.getRewardsAndPoints(
            endpoint,
            buildHeaders()
        )

}
