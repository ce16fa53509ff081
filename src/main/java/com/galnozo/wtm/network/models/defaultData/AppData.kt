/*
 * The colors of a color object, each given as a hex string.
 */
package com.galnozo.wtm.network.models.defaultData

data class AppData(
    val colors: List<Color>? = null
)
