/*
 * Sends a request to forgotPassword whose body map holds only the "email" entry.
 */
package app.repository

suspend fun ForgotPasswordRepository.forgotPasswordLambda (endpoint: String, email: String) = apiInterface.forgotPassword(endpoint, buildParams(), HashMap<String, String>().apply { put("email", email) })
