/*
 * The top of the theme data: app settings, monetization, base style and subscription add-ons, each
 * null when absent.
 */
package com.galnozo.wtm.network.models.defaultData

data class Theme(
    val app_settings: AppSettings? = null,
    val app_monetization: AppMonetization? = null,
    val base_style: BaseStyle? = null,
    val subscription_add_ons: SubscriptionAddOns? = null
)
