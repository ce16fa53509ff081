/*
 * Builds a banner for the given ad unit and, inside the callback passed to load, puts it into one
 * of two slots.
 */
package app.shop

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import adnetwork.BannerAdView

/**
 * Puts one banner ad in a screen's ad slot.
 */
object AdHelper {
    /** Loads the ad unit into the top slot when position is "top", else the bottom one, and shows that slot. */
    fun getBannerAds(activity: Activity, adUnitId: String?, position: String?, topAdView: ViewGroup, bottomAdView: ViewGroup, onLoaded: () -> Unit) {
        val slot = if (position == "top") topAdView else bottomAdView
        // A null ad unit id is passed on as an empty string.
        val banner = BannerAdView(activity, adUnitId.orEmpty())
        banner.load {
            // Clearing first leaves the slot holding only the latest banner.
            slot.removeAllViews()
            slot.addView(banner)
            slot.visibility = View.VISIBLE
            onLoaded()
        }
    }
}
