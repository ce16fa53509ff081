/*
 * Sets the bar's selected item as a tap would; the activity must contain that bar, or a
 * NullPointerException follows.
 */
package app.ui

import androidx.fragment.app.Fragment
import com.galnozo.wtm.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/** Opens the shop from fragment: the bottom bar's products list, as its Products entry does. */
fun openShop(fragment: Fragment) {
    fragment.requireActivity().findViewById<BottomNavigationView>(R.id.home_bottom_bar).selectedItemId = R.id.bottom_products
}
