package app.repository

//Splash
suspend fun SplashRepository.appSettingsLambda (endpoint: String) = apiService.getAppSettings(endpoint, buildParams())
