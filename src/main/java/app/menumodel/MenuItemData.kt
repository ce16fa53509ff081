package app.menumodel

/**
 * One entry of the side menu: from the store's pro menus (isPro) or from its remote menu, with
 * its sub-entries in children.
 */
data class MenuItemData(
    val icon: String? = null,
    val title: String? = null,
    val status: Int? = null,
    val type: String? = null,
    val url: String? = null,
    val selectedItemId: String? = null,
    val slug: String? = null,
    val restBase: String? = null,
    val itemTitle: String? = null,
    val postType: String? = null,
    val `object`: String? = null,
    val isPro: Boolean = false,
    val iconsBlack: Boolean = false,
    val children: ArrayList<MenuItemData?> = arrayListOf(),
    val objectId: String? = null,
    val value: String? = null,
    val iconColor: String? = null
)
