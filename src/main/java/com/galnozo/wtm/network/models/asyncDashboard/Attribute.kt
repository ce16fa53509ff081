/*
 * A product attribute with its option values and the value preselected by default.
 */
package com.galnozo.wtm.network.models.asyncDashboard

data class Attribute(
    val name: String? = null,
    val visible: Boolean = false,
    val options: List<String> = emptyList(),
    val defaultSelectedValue: String? = null
)
