/*
 * Makes the same getAsyncDashboard call as asyncDashboardLambda, but from a SplashRepository.
 */
package app.repository

suspend fun SplashRepository.splashDashboardLambda (endpoint: String) = apiService.getAsyncDashboard(endpoint, buildParams())
