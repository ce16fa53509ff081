/*
 * A product image's URLs, plus a mutable selected flag.
 */
package com.galnozo.wtm.network.models.asyncDashboard

data class Image(
    val src: String? = null,
    val medium: String? = null,
    var selected: Boolean = false
)
