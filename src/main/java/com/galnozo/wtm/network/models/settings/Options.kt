package com.galnozo.wtm.network.models.settings

import com.google.gson.annotations.SerializedName

/**
 * Sort labels of the catalog order setting; the store sends the last one under "price-desc".
 */
data class Options(
    val menu_order: String? = null,
    val popularity: String? = null,
    val rating: String? = null,
    val date: String? = null,
    val price: String? = null,
    @SerializedName(value = "price_desc", alternate = ["price-desc"])
    val price_desc: String? = null
)
