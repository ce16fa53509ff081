/*
 * Sends a ShippingMethodModel to getShippingMethods at the endpoint, with buildParams() called
 * without a token.
 */
package app.repository

import com.galnozo.wtm.network.models.shipping.ShippingMethodModel

suspend fun ShippingRepository.shippingMethodsLambda(endpoint: String, shippingMethod: ShippingMethodModel) = apiInterface.getShippingMethods(endpoint, buildParams(), shippingMethod)
