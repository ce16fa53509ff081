/*
 * Passes the caller's map unchanged as the registerUser body, with no token in buildParams().
 */
package app.repository

suspend fun AdditionalFieldRepository.registerUserLambda (endpoint: String, body: HashMap<String, Any>) = apiInterface.registerUser(endpoint, buildParams(), body)
