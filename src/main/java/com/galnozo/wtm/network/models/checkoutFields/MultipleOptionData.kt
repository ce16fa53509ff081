/*
 * One choice of a multiselect field, with a mutable selected flag.
 */
package com.galnozo.wtm.network.models.checkoutFields

data class MultipleOptionData(
    val name: String = "",
    var selected: Boolean = false
)
