/*
 * One custom page with its link; parent defaults to 0 when absent.
 */
package com.galnozo.wtm.network.models.customApi.pages

data class CustomPageListItem(
    val id: Int = 0,
    val name: String? = null,
    val parent: Int = 0,
    val link: String? = null
)
