package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import app.menumodel.MenuItemData
import app.sidemenu.ComposeMenuState
import app.sidemenu.SideMenuContract
import com.galnozo.wtm.R

/**
 * The legacy side menu: the title, a log-in row, the menu's items, the e-mail, phone and share
 * rows and the version. Taps go to the SideMenuContract.
 */
open class AMSSideMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {

    private var listener: SideMenuContract? = null
    private val title = menuTitle(context)
    private val loginRow = MenuRowView(context).apply {
        title.setText(R.string.menu_log_in)
        visibility = View.GONE
        setOnClickListener { listener?.openAuthScreen() }
    }
    private val items = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val emailRow = contactRow { listener?.sendEmail() }
    private val phoneRow = contactRow { listener?.dialPhone() }
    private val shareRow = contactRow { listener?.shareApp() }
    private val version = versionLabel(context)

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            listOf(title, loginRow, items, emailRow, phoneRow, shareRow, version).forEach { addView(it) }
        })
    }

    fun setAMSSideMenuListener(listener: SideMenuContract) {
        this.listener = listener
    }

    fun setVersion(version: String) {
        this.version.text = version
    }

    /** Registers the menu with its screen's host; call it after setAMSSideMenuListener. */
    fun initView() {
        listener?.registerSideMenu()
    }

    fun setLoginEnabled(enabled: Boolean) {
        loginRow.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /** Shown as the bottom bar's screen rather than in the drawer. */
    fun setFromBottom() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.screen_background))
    }

    fun setTitleName(name: String) {
        title.text = name
    }

    /** An item with children opens its sub-menu; any other item is opened by the listener. */
    fun setMenuItems(menuItems: ArrayList<MenuItemData>) {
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

    fun setEmail(title: String, iconUrl: String, black: Boolean) = showContact(emailRow, title, black)

    fun setPhone(title: String, iconUrl: String, black: Boolean) = showContact(phoneRow, title, black)

    fun setShare(title: String, iconUrl: String, black: Boolean) = showContact(shareRow, title, black)

    private fun showContact(row: MenuRowView, title: String, black: Boolean) {
        row.title.text = title
        row.setIconBlack(black)
        row.visibility = View.VISIBLE
    }

    private fun contactRow(onClick: () -> Unit) = MenuRowView(context).apply {
        visibility = View.GONE
        setOnClickListener { onClick() }
    }
}
