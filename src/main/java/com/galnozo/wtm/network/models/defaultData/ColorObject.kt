package com.galnozo.wtm.network.models.defaultData

/**
 * Shared shape of every *_colour_object / *_color_object key.
 */
data class ColorObject(
    val app_data: AppData? = null
)
