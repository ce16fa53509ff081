/*
 * SearchFragment, TextScreenFragment and WebViewFragment implement this interface and register
 * themselves through setTitleBarListener.
 */
package app.ui.listeners

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Told of taps on a title bar's buttons (AMSTitleBar, AMSWebViewTitleBar).
 */
interface TitleBarListener {
    fun onLeftButtonClick(button: AMSTitleBar.LeftButton)

    fun onRightButtonClick(button: AMSTitleBar.RightButton)
}
