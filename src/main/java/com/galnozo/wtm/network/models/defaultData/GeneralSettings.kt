/*
 * General flags for login and guest browsing, plus the terms page URL.
 */
package com.galnozo.wtm.network.models.defaultData

data class GeneralSettings(
    val disable_login_signup_module: Int? = null,
    val guest_browsing_allowed_bool: Int? = null,
    val website_terms_conditions_page_url: String? = null
)
