/*
 * A side menu filled from two item lists and styled by a ComposeMenuState. Call setComposeMenu
 * before renderComposeMenuLayout, because fill copies the text and icon colours from menu as it
 * stands at that moment. Each render clears both columns and rebuilds their rows. A row's tap
 * reads menu at tap time and passes it on to showSubMenu.
 */
package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.menumodel.MenuItemData
import app.sidemenu.ComposeMenuState
import com.galnozo.wtm.R
import com.galnozo.wtm.network.models.defaultData.Color

/**
 * The new slider menu: the title, a log-in row, the primary and the secondary menu, and the
 * version, in the colours of the store's menu settings. Taps go to the SideMenuContract.
 */
open class AMSNewSliderMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AMSMenuView(context, attrs) {

    /**
     * Replaced by setComposeMenu. The rows' tap lambdas read this field, so a sub-menu always gets
     * the latest state.
     */
    private var menu = ComposeMenuState()
    private val primaryItems = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val secondaryItems = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        layOut(primaryItems, secondaryItems)
    }

    /** Takes the menu's styling: its background and title colours. */
    fun setComposeMenu(menu: ComposeMenuState) {
        this.menu = menu
        // Only the first background colour is used. A missing or unparsable one leaves the
        // background unchanged.
        menu.menuBgColor?.colors?.firstOrNull().toColorInt()?.let { setBackgroundColor(it) }
        menu.textColor.toColorInt()?.let { title.setTextColor(it) }
    }

    /** An item with children opens its sub-menu; any other item is opened by the listener. */
    fun renderComposeMenuLayout(primary: List<MenuItemData>?, secondary: List<MenuItemData>?) {
        fill(primaryItems, primary, menu.primaryTextColor, menu.primaryIconColor)
        fill(secondaryItems, secondary, menu.secondaryTextColor, menu.secondaryIconColor)
    }

    private fun fill(list: LinearLayout, menuItems: List<MenuItemData>?, textColor: Color?, iconColor: Color?) {
        list.removeAllViews()
        menuItems.orEmpty().forEach { item ->
            list.addView(MenuRowView(context).apply {
                title.text = item.title.orEmpty()
                textColor.toColorInt()?.let { title.setTextColor(it) }
                // mutate gives this row's drawable its own state, so the tint does not spread to
                // other rows sharing the placeholder drawable.
                iconColor.toColorInt()?.let { icon.background.mutate().setTint(it) }
                setOnClickListener {
                    // A child list holding only nulls counts as empty. For example, [null] makes
                    // the item open through onMenuItemClick.
                    if (item.children.any { it != null }) listener?.showSubMenu(item, menu, true)
                    else listener?.onMenuItemClick(item)
                }
            })
        }
    }
}
