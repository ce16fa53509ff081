/*
 * Supplies only the body text to TextScreenFragment, which heads the title bar with
 * R.string.support and shows this text beneath it.
 */
package app.ui

import com.galnozo.wtm.R

/**
 * The support screen the settings and the account screen's chat row open. The store's chat and
 * support services are not part of this app, so it says so under its title bar; back leaves it.
 */
class SupportFragment : TextScreenFragment(R.string.support) {
    override fun text(): CharSequence = getString(R.string.support_unavailable)
}
