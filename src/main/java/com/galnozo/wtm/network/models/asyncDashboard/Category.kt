/*
 * One category attached to a product, filled by Gson from the product JSON.
 */
package com.galnozo.wtm.network.models.asyncDashboard

data class Category(
    val id: Int = 0,
    val name: String? = null,
    val title: String = ""
)
