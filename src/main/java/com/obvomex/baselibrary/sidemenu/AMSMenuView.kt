/*
 * Base for the side menus: a ScrollView holding one vertical column that layOut builds as title,
 * log-in row, the subclass's rows, then the version line. A subclass must call layOut exactly
 * once, in its init, because a ScrollView accepts only one direct child. The log-in row stays
 * hidden until setLoginEnabled(true). Each time the menu becomes visible, the row relabels itself
 * from the stored login data.
 */
package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import app.sidemenu.SideMenuContract
import app.ui.listeners.MultiClickListener
import app.ui.listeners.SwitchClickListener
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.ui.activities.HomeActivity
import com.galnozo.wtm.R

/**
 * What the side menus share: the title, a log-in row (log-out for a logged-in user), the version
 * line, and the SideMenuContract their taps go to.
 */
abstract class AMSMenuView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    @JvmField
    var listener: SideMenuContract? = null
    /**
     * Protected so subclasses can colour the heading.
     */
    protected val title = menuTitle(context)
    private val loginRow = MenuRowView(context).apply { visibility = View.GONE }
    private val version = versionLabel(context)

    /** Lays out the title and the log-in row, then rows, then the version. */
    protected fun layOut(vararg rows: View) {
        // A second layOut call would add a second child, which a ScrollView rejects with an
        // exception.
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

    /**
     * Relabels at once, not only the next time the menu shows.
     */
    fun setLoginEnabled(enabled: Boolean) {
        loginRow.visibility = if (enabled) View.VISIBLE else View.GONE
        showLoginState()
    }

    /** Each time the menu shows: the log-in row, or for a logged-in user the log-out row. */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible) showLoginState()
    }

    private fun showLoginState() {
        // The user counts as logged in when ApiData returns login data for this context.
        val loggedIn = ApiData.getInstance().getLoginData(context) != null
        loginRow.title.setText(if (loggedIn) R.string.menu_log_out else R.string.menu_log_in)
        // Log-out uses a SwitchClickListener with 2 and the context cast to HomeActivity, so a
        // logged-in menu must live in that activity or the cast throws. Log-in uses a
        // MultiClickListener with 2 and this view.
        loginRow.setOnClickListener(
            if (loggedIn) SwitchClickListener(2, context as HomeActivity) else MultiClickListener(2, this)
        )
    }

    /** Shown as the bottom bar's screen rather than in the drawer. */
    fun setFromBottom() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.screen_background))
    }

    fun setTitleName(name: String) {
        title.text = name
    }
}
