/*
 * The store's default configuration, which ApiData saves and getDefaultData reads back. It nests
 * the API URLs, theme and account settings; app_name, service and store_authorization fall back to
 * "" and 0 when absent.
 */
package com.galnozo.wtm.network.models.defaultData

data class DefaultData(
    val app_id: String? = null,
    val app_name: String = "",
    val user_id: String? = null,
    val aws_url: String? = null,
    val aws_directory: AwsDirectory? = null,
    val currency_symbol: String? = null,
    val service: Int = 0,
    val store_authorization: Int = 0,
    val active_plugins: List<ActivePlugin> = emptyList(),
    val account_settings: List<AccountSetting>? = null,
    val multisite_connected_stores: List<Any?>? = null,
    val api_version_info: ApiVersionInfo? = null,
    val theme: Theme? = null
)
