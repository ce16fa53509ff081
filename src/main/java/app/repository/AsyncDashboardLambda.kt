package app.repository

//Home
suspend fun HomeRepository.asyncDashboardLambda (endpoint: String) = apiService.getAsyncDashboard(endpoint, buildParams())
