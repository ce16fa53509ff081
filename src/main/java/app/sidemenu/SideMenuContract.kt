/*
 * Each call is a one-way request with no result, and the hosting screen implements what it does.
 */
package app.sidemenu

import app.menumodel.MenuItemData

/**
 * What the side menu views (AMSSideMenuView, AMSNewSliderMenu, AMSSubSideMenuView) ask of the
 * screen that shows them: taps on their rows and their registration with the host.
 */
interface SideMenuContract {
    fun openAuthScreen()

    fun registerSideMenu()

    fun sendEmail()

    fun shareApp()

    fun dialPhone()

    /**
     * The argument is the tapped menu item itself, not an index.
     */
    fun onMenuItemClick(position: MenuItemData)

    fun openPrimaryScreen()

    fun openSecondaryScreen()

    fun hideSubMenu()

    fun showSubMenu(item: MenuItemData, menu: ComposeMenuState, isNewMenu: Boolean)
}
