/*
 * Lays out the my-apps screen in code as a vertical LinearLayout: the title bar on top, a
 * RecyclerView taking all remaining height, and a log-out row at the bottom. The list gets a
 * layout manager but no adapter here, so it stays empty until the caller sets appList's adapter.
 * The callback and the title-bar listener are attached after construction.
 */
package com.obvomex.baselibrary.myapp

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checkout.ClickDispatcher
import app.checkout.MyAppsCallback
import app.ui.listeners.TitleBarListener
import com.galnozo.wtm.R
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * The my-apps screen: its title bar, the list of the platform account's apps (the screen sets its
 * adapter) and the log-out button, whose tap goes to myAppsCallback.
 */
class AMSMyAppsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    @JvmField
    var myAppsCallback: MyAppsCallback? = null
    private val titleBar = AMSTitleBar(context).apply {
        setTitleBarHeading(context.getString(R.string.my_apps))
        setLeftButton(AMSTitleBar.LeftButton.BACK)
    }
    /**
     * Public so the screen can give it an adapter.
     */
    val appList = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
    val logoutButton = TextView(context).apply {
        setText(R.string.logout)
        setTextColor(ContextCompat.getColor(context, R.color.text_primary))
        textSize = 16f
        isClickable = true
        setBackgroundResource(R.drawable.menu_row_background)
        val padding = resources.getDimensionPixelSize(R.dimen.account_row_padding)
        setPadding(padding, padding, padding, padding)
        // The log-out tap goes to a ClickDispatcher built with 0 and this view.
        setOnClickListener(ClickDispatcher(0, this@AMSMyAppsView))
    }

    init {
        orientation = VERTICAL
        addView(titleBar)
        // A height of 0 with weight 1 makes the list take all the height the title bar and the
        // log-out row leave. This keeps the button at the bottom.
        addView(appList, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(logoutButton, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setMyAppsCallback(callback: MyAppsCallback) {
        myAppsCallback = callback
    }

    fun setTitleBarListener(listener: TitleBarListener) {
        titleBar.setTitleBarListener(listener)
    }
}
