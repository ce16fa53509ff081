/*
 * Maps each remote API name to an object carrying its URL. Three entries use their own one-field
 * classes and the rest share ApiUrlInfo, but all have the same single apiUrl shape. An entry
 * missing from the JSON stays null.
 */
package com.galnozo.wtm.network.models.defaultData

data class ApiVersionInfo(
    val api_ams_wc_get_countries: ApiUrlInfo? = null,
    val api_ams_wc_get_menu: ApiUrlInfo? = null,
    val api_ams_wc_get_pr_effective_discount: ApiUrlInfo? = null,
    val api_ams_wc_get_pr_settings: ApiUrlInfo? = null,
    val api_ams_wc_get_product_details: ApiUrlInfo? = null,
    val api_ams_wc_get_product_reviews: ApiUrlInfo? = null,
    val api_ams_wc_get_products: ApiUrlInfo? = null,
    val api_ams_wc_get_search_products: ApiUrlInfo? = null,
    val api_ams_wc_get_user_profile: ApiAmsWcGetUserProfile? = null,
    val api_ams_wc_post_user_profile_change_password: ApiAmsWcPostUserProfileChangePassword? = null,
    val api_ams_wc_delete_user: ApiAmsWcDeleteUser? = null
)
