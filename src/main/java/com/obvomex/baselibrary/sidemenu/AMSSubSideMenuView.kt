/*
 * A sub-menu panel: a back row, a title and a scrolling column of an item's children. A child that
 * has children of its own calls showSubMenu again with the same menu and flag, so deeper levels
 * keep the same styling. The back row calls hideSubMenu.
 */
package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import app.menumodel.MenuItemData
import app.sidemenu.ComposeMenuState
import app.sidemenu.SideMenuContract
import com.galnozo.wtm.R

/**
 * A menu item's sub-menu over the side menu: a back row, the item's title and its children.
 * Taps go to the SideMenuContract.
 */
open class AMSSubSideMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: SideMenuContract? = null
    private val backRow = MenuRowView(context).apply {
        title.setText(R.string.back)
        setOnClickListener { listener?.hideSubMenu() }
    }
    /**
     * Set through setTitleName, not taken from the item passed to setSubMenu.
     */
    private val title = menuTitle(context)
    private val items = LinearLayout(context).apply { orientation = VERTICAL }

    init {
        orientation = VERTICAL
        // A clickable panel takes taps on its empty space, so they do not fall through to the menu
        // beneath it.
        isClickable = true
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        addView(backRow)
        addView(title)
        addView(ScrollView(context).apply { addView(items) })
    }

    fun setAMSSideSubMenuListener(listener: SideMenuContract) {
        this.listener = listener
    }

    fun setTitleName(name: String) {
        title.text = name
    }

    /** Shows item's children; with isNewMenu, in the new slider menu's colours. */
    fun setSubMenu(item: MenuItemData, menu: ComposeMenuState, isNewMenu: Boolean) {
        items.removeAllViews()
        // Null children are skipped; for example, [a, null, b] shows two rows.
        item.children.filterNotNull().forEach { child ->
            items.addView(MenuRowView(context).apply {
                title.text = child.title.orEmpty()
                // Only the text colour is applied; the icons keep the placeholder look.
                if (isNewMenu) menu.primaryTextColor.toColorInt()?.let { title.setTextColor(it) }
                setOnClickListener {
                    if (child.children.any { it != null }) listener?.showSubMenu(child, menu, isNewMenu)
                    else listener?.onMenuItemClick(child)
                }
            })
        }
    }
}
