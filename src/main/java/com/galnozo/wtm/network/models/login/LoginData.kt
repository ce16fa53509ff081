/*
 * Log-in response: the token's type and the access token, both empty by default.
 */
package com.galnozo.wtm.network.models.login

data class LoginData(
    val token_type: String = "",
    val access_token: String = ""
)
