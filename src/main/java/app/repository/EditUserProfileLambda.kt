package app.repository

//Profile
suspend fun AdditionalFieldRepository.editUserProfileLambda (endpoint: String, token: String, fields: HashMap<String, Any> ) = apiInterface.updateFields(endpoint, buildParams(token), fields)
