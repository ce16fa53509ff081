package com.galnozo.wtm.network.models.authCookies

/**
 * Auth cookie response; nothing reads its fields.
 */
class AuthCookiesData
