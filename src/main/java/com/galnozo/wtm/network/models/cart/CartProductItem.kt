package com.galnozo.wtm.network.models.cart

import com.galnozo.wtm.network.models.asyncDashboard.Value

/**
 * A cart line as the app stores it; value is the chosen product or variation and
 * originalProduct the product it was added from.
 */
data class CartProductItem(
    var id: Int = 0,
    var variationId: String = "",
    var name: String = "",
    var price: String = "",
    var oldPrice: String = "",
    var quantity: String = "",
    var imageUrl: String? = null,
    var points: Int = 0,
    var stockStatus: String? = null,
    var inStock: Boolean = false,
    var stockStatusVisible: Boolean = false,
    var ratingCount: Int = 0,
    var averageRating: String = "",
    var onSale: Boolean = false,
    var attributes: String = "",
    var value: Value? = null,
    var originalProduct: Value? = null
)
