/*
 * Groups the app's settings by area; each group stays null when the JSON omits it.
 */
package com.galnozo.wtm.network.models.defaultData

data class AppSettings(
    val general_settings: GeneralSettings? = null,
    val product_settings: ProductSettings? = null,
    val post_settings: PostSettings? = null,
    val cms_settings: CmsSettings? = null,
    val customer_information: CustomerInformation? = null,
    val menu: Menu? = null
)
