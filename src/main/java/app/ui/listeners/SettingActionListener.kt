/*
 * Callbacks of the settings view, one for each row plus one for the title bar's left button; the
 * implementer decides where each one leads.
 */
package app.ui.listeners

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Told of taps on the settings view's rows (AMSSettingView) and its title bar's left button.
 */
interface SettingActionListener {
    fun onTitleBarAction(action: AMSTitleBar.LeftButton)

    fun openNotificationSettings()

    fun openAboutScreen()

    fun openTermsAndConditions()

    fun openSupportScreen()

    fun openLanguagePicker()

    fun showDeleteConfirmation()
}
