package app.ui

import androidx.fragment.app.Fragment

/** The user's orders, which the account screen's Orders row opens. */
fun ordersScreen(): Fragment? = MyOrdersFragment()

/**
 * The user's addresses, which the account screen's Address row opens: the billing address form,
 * which saves to the user's profile in the store.
 */
fun addressScreen(): Fragment? = CheckoutAddressFragment()
