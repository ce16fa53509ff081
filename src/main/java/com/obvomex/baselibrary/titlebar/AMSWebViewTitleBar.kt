/*
 * Starts with the back button shown. This init runs after the parent's, so it replaces the
 * parent's left click handler, and taps go to a ClickDispatcher built with this bar rather than to
 * listener.
 */
package com.obvomex.baselibrary.titlebar

import android.content.Context
import android.util.AttributeSet
import app.ui.clicks.ClickDispatcher

/**
 * The web view's title bar: a back button and the page's title.
 */
class AMSWebViewTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AMSTitleBar(context, attrs) {

    init {
        setLeftButton(LeftButton.BACK)
        leftView.setOnClickListener(ClickDispatcher(3, this))
    }
}
