/*
 * Base styling: the header app name and the button colors, given both as strings and as color
 * objects.
 */
package com.galnozo.wtm.network.models.defaultData

data class BaseStyle(
    val header_app_name: String? = null,
    val button_color: String? = null,
    val button_color_object: ColorObject? = null,
    val button_text_color_object: ColorObject? = null
)
