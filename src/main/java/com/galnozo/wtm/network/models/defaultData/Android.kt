package com.galnozo.wtm.network.models.defaultData

/**
 * Ad settings per screen; a toggle of 1 turns that screen's ads on.
 */
data class Android(
    val product_list_page_toggle: Int? = null,
    val product_lists_page_ads: List<AdUnit?>? = null,
    val product_detail_page_toggle: Int? = null,
    val product_detail_page_ads: List<AdUnit>? = null,
    val cart_page_toggle: Int? = null,
    val cart_page_ads: List<AdUnit>? = null
)
