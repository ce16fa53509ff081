/*
 * Tests whether a country item's code equals the shared selected code, reading that code afresh on
 * each call so later changes to it take effect.
 */
package app.ui

import com.galnozo.wtm.network.models.countries.CountryDataItem
import kotlin.jvm.internal.Ref

class CountryCodeMatcher(val selectedCode: Ref.ObjectRef<String>) : (CountryDataItem) -> Boolean {
    override fun invoke(item: CountryDataItem): Boolean {
        return item.code == selectedCode.element
    }
}
