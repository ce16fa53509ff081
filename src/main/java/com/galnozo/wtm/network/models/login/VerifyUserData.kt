package com.galnozo.wtm.network.models.login

/**
 * Verify user response; nothing reads its fields.
 */
class VerifyUserData
