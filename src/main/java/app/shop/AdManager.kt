/*
 * Reads one screen's monetization toggle and ad list from the stored default data and hands each
 * ad to AdHelper, which places it.
 */
package app.shop

import android.app.Activity
import android.view.ViewGroup
import com.galnozo.wtm.network.models.defaultData.DefaultData

/**
 * A screen's banner ads as the store's monetization settings give them: the screen's toggle and its
 * ad units.
 */
class AdManager(activity: Activity) {
    /** Shows each ad unit of screenName ("product_details", "product_list", "cart") when its toggle is 1. */
    fun showBannerAds(activity: Activity, defaultData: DefaultData, screenName: String, topAdView: ViewGroup, bottomAdView: ViewGroup) {
        // Missing theme, monetization or Android settings mean no ads are shown.
        val android = defaultData.theme?.app_monetization?.android ?: return
        // An unknown screen name shows nothing.
        val (toggle, ads) = when (screenName) {
            "product_details" -> android.product_detail_page_toggle to android.product_detail_page_ads
            "product_list" -> android.product_list_page_toggle to android.product_lists_page_ads
            "cart" -> android.cart_page_toggle to android.cart_page_ads
            else -> return
        }
        if (toggle != 1) return
        // Null lists and null entries are skipped; two ads for one position share a slot, so the
        // later load replaces the earlier one.
        ads.orEmpty().filterNotNull().forEach {
            AdHelper.getBannerAds(activity, it.ad_unit_id, it.ad_position, topAdView, bottomAdView) {}
        }
    }
}
