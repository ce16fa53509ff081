/*
 * Refreshes the cart count badges when the observed Boolean is true and ignores false. It counts
 * the stored cart items through the shared ApiData instance, creating that instance first if none
 * exists. It then sends the count to the fragment's title bar and to the host HomeActivity.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.ui.activities.HomeActivity

class CartBadgeObserver (
    private val fragment: ProductListFragment
) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        if (value) {
            val apiData: ApiData
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            apiData = ApiData.instance!!
            val cartItems = apiData.getCartItems(fragment.requireContext())
            val size: Int = cartItems.size
            // An empty cart hides the title-bar badge while the activity still gets "0". Otherwise
            // the badge is shown, so three items give "3".
            if (size == 0) {
                fragment.binding.run {
                    titleBarPosts.setCartCount(View.GONE, size.toString())
                    (fragment.activity as HomeActivity).setCartCount(size.toString())
                }
            } else {
                fragment.binding.run {
                    titleBarPosts.setCartCount(View.VISIBLE, size.toString())
                    (fragment.activity as HomeActivity).setCartCount(size.toString())
                }
            }
        }
    }
}
