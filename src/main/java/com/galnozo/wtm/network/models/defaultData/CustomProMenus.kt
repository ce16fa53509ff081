/*
 * One configurable menu entry, as used by custom_pro_menus and by Menu's primary and secondary
 * menus. Entries nest through children, which Gson fills recursively. isPro defaults to false and
 * every other field to null when absent.
 */
package com.galnozo.wtm.network.models.defaultData

data class CustomProMenus(
    val status: Int? = null,
    val item_name: String? = null,
    val item_type: String? = null,
    val rest_base: String? = null,
    val slug: String? = null,
    val item_title: String? = null,
    val web_view_url: String? = null,
    val individual_selected_item_id: String? = null,
    val item_icon: String? = null,
    val `object`: String? = null,
    val object_id: String? = null,
    val item_icon_flaticon_color: String? = null,
    val isPro: Boolean = false,
    val post_type: String? = null,
    val item_icon_type: String? = null,
    val value: String? = null,
    val children: List<CustomProMenus>? = null
)
