package navigation

/**
 * Navigation support an activity may hold; BaseActivity only keeps a reference.
 */
interface NavigationHelper
