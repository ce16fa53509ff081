/*
 * Sends a shipping method model to the given URL via safeApiCall and stores the result in
 * shippingMethods.
 */
package app.viewmodel

import app.repository.shippingMethodsLambda
import com.galnozo.wtm.network.models.shipping.ShippingMethodModel

suspend fun ShippingViewModel.shippingMethodsCoroutine(
    url: String,
    body: ShippingMethodModel
) {
    shippingMethods.value =
        repository.safeApiCall {
            repository.shippingMethodsLambda(
                url,
                body
            )
        }
}
