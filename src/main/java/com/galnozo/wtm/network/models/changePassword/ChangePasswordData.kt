package com.galnozo.wtm.network.models.changePassword

/**
 * Change password response; nothing reads its fields.
 */
class ChangePasswordData
