/*
 * A function object called with a row's view and that row's option. It marks the row when the
 * option equals variations.second. On a tap it writes the new choice to the activity's
 * ProductDetailViewModel and then removes the hosting fragment.
 */
package app.ui

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.ProductDetailViewModel
import com.galnozo.wtm.R
import com.galnozo.wtm.ui.activities.HomeActivity

/**
 * Binds one option of the option list (variations: the options and the chosen one): its name,
 * marked when chosen. A tap makes it the chosen option and leaves the list.
 */
class VariationOptionBinder(
    private val variations: Pair<List<String?>, String?>,
    private val fragment: VariationSelectionFragment
) : (View, String?) -> Unit {
    override fun invoke(itemView: View, option: String?) {
        itemView.findViewById<TextView>(R.id.tv_option).text = option
        // Compares nullable strings, so a null option is marked when nothing is chosen, because
        // variations.second is then also null.
        itemView.isSelected = option == variations.second
        itemView.setOnClickListener {
            // The owner is the activity, so any fragment of that activity that reads
            // variantOptions sees the new pair; the option list, first, is passed on unchanged.
            ViewModelProvider(fragment.requireActivity())[ProductDetailViewModel::class.java].variantOptions.value =
                Pair(variations.first, option)
            (fragment.requireActivity() as HomeActivity).removeFragment(fragment)
        }
    }
}
