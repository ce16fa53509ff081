/*
 * Forgot-password response; message defaults to empty when absent.
 */
package com.galnozo.wtm.network.models.forgotPassword

data class ForgotPasswordData(
    val message: String = ""
)
