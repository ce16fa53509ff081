/*
 * One color, given as a hex string.
 */
package com.galnozo.wtm.network.models.defaultData

data class Color(
    val hex: String? = null
)
