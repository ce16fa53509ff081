package com.galnozo.wtm.network.models.defaultData

/**
 * Styling of the side menu (the menu's settings object).
 */
data class Settings(
    val menu_bar_type: String? = null,
    val menu_text: String? = null,
    val menu_logo: String = "",
    val menu_bg_colour_object: ColorObject? = null,
    val menu_border_colour_object: ColorObject? = null,
    val menu_text_colour_object: ColorObject? = null,
    val primary_menu_text_color_object: ColorObject? = null,
    val primary_menu_icon_color_object: ColorObject? = null,
    val primary_menu_grid_border_colour_object: ColorObject? = null,
    val primary_menu_grid_bg_colour_object: ColorObject? = null,
    val primary_menu_icon_shape: String? = null,
    val primary_menu_show_grid_layout: Int? = null,
    val primary_menu_show_text: Int? = null,
    val primary_menu_show_icons: Int? = null,
    val primary_menu_grid_column: Int? = null,
    val secondary_menu_text_color_object: ColorObject? = null,
    val secondary_menu_icon_color_object: ColorObject? = null,
    val secondary_menu_grid_border_color_object: ColorObject? = null,
    val secondary_menu_grid_bg_color_object: ColorObject? = null,
    val secondary_menu_icon_shape: String? = null,
    val secondary_menu_show_grid_layout: Int? = null,
    val secondary_menu_show_text: Int? = null,
    val secondary_menu_show_icons: Int? = null,
    val secondary_menu_grid_column: Int? = null
)
