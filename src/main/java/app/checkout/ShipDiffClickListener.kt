/*
 * Flips the fragment's flag first, then copies the new value to ApiData and sets the form's
 * visibility and the tick from it. After a tap, screen, fragment and stored setting hold the same
 * value.
 */
package app.checkout

import android.view.View
import androidx.core.content.ContextCompat
import app.ui.ShippingDetailsFragment
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData

/**
 * The shipping form's (the [fragment]'s) "ship to a different address" check: turns it over,
 * shows or hides the form with it, and keeps it in ApiData.shipToDifferentAddress, which the form
 * reads when it opens again.
 */
class ShipDiffClickListener(val fragment: ShippingDetailsFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.isShipDifferentChecked = !fragment.isShipDifferentChecked
        ApiData.getInstance().shipToDifferentAddress = fragment.isShipDifferentChecked
        fragment.binding.clShippingFormParent.visibility = if (fragment.isShipDifferentChecked) View.VISIBLE else View.GONE
        // The drawable is looked up through requireContext, which throws when the fragment is not
        // attached.
        fragment.binding.ivShipDiffAddress.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(),
                if (fragment.isShipDifferentChecked) R.drawable.ic_tick else R.drawable.unchecked))
    }
}
