package com.galnozo.wtm.network.models.asyncDashboard

/**
 * A product or variation. id and parent_id are reassigned when a variation is chosen; manage_stock,
 * low_stock_amount and purchasable carry whichever JSON type the store sends.
 */
data class Value(
    var id: Int = 0,
    val name: String? = null,
    val permalink: String? = null,
    val type: String? = null,
    val status: String? = null,
    val featured: Boolean = false,
    val description: String = "",
    val short_description: String = "",
    val sku: String? = null,
    val price: String? = null,
    val regular_price: String? = null,
    val sale_price: String? = null,
    val on_sale: Boolean = false,
    val purchasable: Any? = null,
    val external_url: String = "",
    val button_text: String? = null,
    val manage_stock: Any? = null,
    val stock_quantity: Int? = null,
    val stock_status: String? = null,
    val backorders: String? = null,
    val low_stock_amount: Any? = null,
    val sold_individually: Boolean = false,
    val average_rating: String? = null,
    val rating_count: Int = 0,
    val related_ids: List<Int>? = null,
    var parent_id: Int? = null,
    val categories: List<Category>? = null,
    val images: ArrayList<Image>? = null,
    val attributes: List<Attribute>? = null,
    val variations: List<Int>? = null,
    val meta_data: List<MetaData>? = null,
    val ams_price_to_display: String? = null,
    val ams_product_discount_percentage: Double = 0.0,
    val ams_default_variation_id: Int = 0
)
