package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import app.sidemenu.SideMenuContract
import com.galnozo.wtm.R

/**
 * What the side menus share: the title, a log-in row, the version line, and the SideMenuContract
 * their taps go to.
 */
abstract class AMSMenuView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    @JvmField
    var listener: SideMenuContract? = null
    protected val title = menuTitle(context)
    private val loginRow = MenuRowView(context).apply {
        title.setText(R.string.menu_log_in)
        visibility = View.GONE
        setOnClickListener { listener?.openAuthScreen() }
    }
    private val version = versionLabel(context)

    /** Lays out the title and the log-in row, then rows, then the version. */
    protected fun layOut(vararg rows: View) {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            (listOf(title, loginRow) + rows + version).forEach { addView(it) }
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
}
