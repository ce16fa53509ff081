/*
 * Gives TextScreenFragment the About title and uses the stored app name as its body text.
 */
package app.ui

import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData

/**
 * The settings' About: the store app's name under the title bar; back leaves it.
 */
class AboutFragment : TextScreenFragment(R.string.about) {
    override fun text(): CharSequence = ApiData.getInstance().getDefaultData(requireContext()).app_name
}
