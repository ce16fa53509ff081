/*
 * A plain mutable holder for the slider menu's two item lists and their styling, passed with a
 * tapped item to SideMenuContract.showSubMenu. Every field starts as null or false until it is
 * set.
 */
package app.sidemenu

import app.menumodel.MenuItemData
import app.network.ColorList
import com.galnozo.wtm.network.models.defaultData.Color

/**
 * The new slider menu's lists and its styling from the store's menu settings.
 */
class ComposeMenuState {
    /**
     * Each list has its own colours, icon shape, grid flags and column count below, prefixed
     * primary or secondary.
     */
    var primaryList: ArrayList<MenuItemData>? = null
    var secondaryList: ArrayList<MenuItemData>? = null

    var menuBgColor: ColorList? = null
    var menuText: String? = null
    var menuBarType: String? = null
    var showBorder: Boolean = false
    var menuBorderColor: Color? = null
    var textColor: Color? = null
    var logoUrl: String? = null

    var primaryTextColor: Color? = null
    var primaryIconColor: Color? = null
    var primaryGridBorder: Color? = null
    var primaryGridBg: ColorList? = null
    var primaryIconShape: String? = null
    /**
     * These unprefixed flags pair with the secondaryShow… flags below.
     */
    var showGridLayout: Boolean = false
    var showText: Boolean = false
    var showIcons: Boolean = false
    var gridColumn: Int? = null

    var secondaryTextColor: Color? = null
    var secondaryIconColor: Color? = null
    var secondaryGridBorder: Color? = null
    var secondaryGridBg: ColorList? = null
    var secondaryIconShape: String? = null
    var secondaryShowGrid: Boolean = false
    var secondaryShowText: Boolean = false
    var secondaryShowIcons: Boolean = false
    var secondaryGridColumn: Int? = null
}
