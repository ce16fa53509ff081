/*
 * Holds the subscription add-ons: customer support modules and the language and multisite
 * features, each optional.
 */
package com.galnozo.wtm.network.models.defaultData

data class SubscriptionAddOns(
    val customer_support_modules: CustomerSupportModules? = null,
    val language_support_feature: AddOnFeature? = null,
    val multisite_support_feature: AddOnFeature? = null
)
