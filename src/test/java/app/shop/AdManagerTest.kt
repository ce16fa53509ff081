/*
 * Checks through Robolectric that AdManager puts banner views into the top and bottom slots only
 * when the cart toggle is on and the screen is the cart.
 */
package app.shop

import android.widget.FrameLayout
import com.galnozo.wtm.network.models.defaultData.AdUnit
import com.galnozo.wtm.network.models.defaultData.Android
import com.galnozo.wtm.network.models.defaultData.AppMonetization
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.network.models.defaultData.Theme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {

    @Test
    fun adsShowOnlyWhereTheStoreSwitchesThemOn() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // Builds fresh empty slots and a config with one top and one bottom cart ad, runs
        // showBannerAds, and reports how many children each slot received.
        fun slotsFor(toggle: Int, screen: String): Pair<Int, Int> {
            val top = FrameLayout(activity)
            val bottom = FrameLayout(activity)
            val ads = listOf(AdUnit(ad_unit_id = "unit-1", ad_position = "top"), AdUnit(ad_unit_id = "unit-2", ad_position = "bottom"))
            val data = DefaultData(theme = Theme(app_monetization = AppMonetization(implementation_version = "2",
                android = Android(cart_page_toggle = toggle, cart_page_ads = ads))))
            AdManager(activity).showBannerAds(activity, data, screen, top, bottom)
            return top.childCount to bottom.childCount
        }
        assertEquals(1 to 1, slotsFor(1, "cart"))
        assertEquals(0 to 0, slotsFor(0, "cart"))
        // Only the cart settings are filled in, so product_list is expected to get no ads even
        // with the toggle on.
        assertEquals(0 to 0, slotsFor(1, "product_list"))
    }
}
