/*
 * The legacy side menu: item rows rebuilt by setMenuItems, plus email, phone and share rows that
 * stay hidden until their setter gives them a title. Sub-menus open with a fresh ComposeMenuState
 * and isNewMenu false, so they take no store colours. Taps call the listener at tap time, except
 * the email row, which goes through a ClickDispatcher.
 */
package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.menumodel.MenuItemData
import app.sidemenu.ComposeMenuState
import app.ui.clicks.ClickDispatcher
import com.galnozo.wtm.R

/**
 * The legacy side menu: the title, a log-in row, the menu's items, the e-mail, phone and share
 * rows and the version. Taps go to the SideMenuContract.
 */
open class AMSSideMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AMSMenuView(context, attrs) {

    private val items = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    /**
     * The email tap goes to a ClickDispatcher built with 2 and this view. The phone and share taps
     * call the listener.
     */
    private val emailRow = contactRow(ClickDispatcher(2, this))
    private val phoneRow = contactRow { listener?.dialPhone() }
    private val shareRow = contactRow { listener?.shareApp() }

    init {
        layOut(items, emailRow, phoneRow, shareRow)
    }

    /** An item with children opens its sub-menu; any other item is opened by the listener. */
    fun setMenuItems(menuItems: ArrayList<MenuItemData>) {
        // Clearing first makes repeated calls replace the rows rather than append to them.
        items.removeAllViews()
        menuItems.forEach { item ->
            items.addView(MenuRowView(context).apply {
                title.text = item.title.orEmpty()
                setOnClickListener {
                    if (item.children.any { it != null }) listener?.showSubMenu(item, ComposeMenuState(), false)
                    else listener?.onMenuItemClick(item)
                }
            })
        }
    }

    /**
     * Shows the row with its title and darkens its icon when black is set. No method here hides
     * the row again.
     */
    fun setEmail(title: String, iconUrl: String, black: Boolean) = showContact(emailRow, title, black)

    fun setPhone(title: String, iconUrl: String, black: Boolean) = showContact(phoneRow, title, black)

    fun setShare(title: String, iconUrl: String, black: Boolean) = showContact(shareRow, title, black)

    /**
     * setIconBlack(false) leaves any earlier tint in place.
     */
    private fun showContact(row: MenuRowView, title: String, black: Boolean) {
        row.title.text = title
        row.setIconBlack(black)
        row.visibility = View.VISIBLE
    }

    private fun contactRow(onClick: View.OnClickListener) = MenuRowView(context).apply {
        visibility = View.GONE
        setOnClickListener(onClick)
    }
}
