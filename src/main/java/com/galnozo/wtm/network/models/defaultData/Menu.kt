package com.galnozo.wtm.network.models.defaultData

/**
 * default_menus holds the ids of the remote menus, e.g. [3, 7].
 */
data class Menu(
    val menu_type: String? = null,
    val default_menus: List<Int>? = null,
    val custom_pro_menus: List<CustomProMenus>? = null,
    val primary_menu_status: Int? = null,
    val primary_menu: List<CustomProMenus>? = null,
    val secondary_menu_status: Int? = null,
    val secondary_menu: List<CustomProMenus>? = null,
    val settings: Settings? = null
)
