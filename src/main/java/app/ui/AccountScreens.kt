package app.ui

import androidx.fragment.app.Fragment

/** The user's orders, which the account screen's Orders row opens. */
fun ordersScreen(): Fragment? = MyOrdersFragment()

/**
 * The user's addresses, which the account screen's Address row opens. The app has no address
 * screen yet, so null: the tap leaves the account screen as it is.
 */
fun addressScreen(): Fragment? = null
