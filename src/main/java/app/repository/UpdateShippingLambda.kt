/*
 * Sends the fields map to updateFields, the same call editUserProfileLambda makes, with
 * buildParams(token).
 */
package app.repository

suspend fun ShippingRepository.updateShippingLambda (endpoint: String, token: String, fields: HashMap<String, Any> ) = apiInterface.updateFields(endpoint, buildParams(token), fields)
