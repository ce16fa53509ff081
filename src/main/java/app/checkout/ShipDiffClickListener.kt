package app.checkout

import android.view.View
import androidx.core.content.ContextCompat
import app.ui.ShippingDetailsFragment
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData

/**
 * The shipping form's "ship to a different address" check ([kind] 7, [target] the
 * ShippingDetailsFragment): turns it over, shows or hides the form with it, and keeps it in
 * ApiData.shipToDifferentAddress, which the form reads when it opens again.
 */
class ShipDiffClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        val fragment = target as ShippingDetailsFragment
        fragment.isShipDifferentChecked = !fragment.isShipDifferentChecked
        ApiData.getInstance().shipToDifferentAddress = fragment.isShipDifferentChecked
        fragment.binding.clShippingFormParent.visibility = if (fragment.isShipDifferentChecked) View.VISIBLE else View.GONE
        fragment.binding.ivShipDiffAddress.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(),
                if (fragment.isShipDifferentChecked) R.drawable.ic_tick else R.drawable.unchecked))
    }
}
