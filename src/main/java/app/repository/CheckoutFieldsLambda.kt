/*
 * Fetches checkout fields from the endpoint with parameters from buildParams(), which gets no
 * token.
 */
package app.repository

suspend fun FieldEditorRepository.checkoutFieldsLambda (endpoint: String) = apiInterface.getCheckoutFields(endpoint, buildParams())
