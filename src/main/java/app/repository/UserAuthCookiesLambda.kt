/*
 * Requests the user's auth cookies, passing the token into buildParams() for the parameters.
 */
package app.repository

suspend fun AdditionalFieldRepository.userAuthCookiesLambda (endpoint: String, token: String) = apiInterface.getUserAuthCookies(endpoint, buildParams(token))
