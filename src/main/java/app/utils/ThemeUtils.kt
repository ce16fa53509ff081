/*
 * Turns AppData's colour list into a ColorConfig, with each colour placed at a position between 0
 * and 1; the other ColorConfig arguments are fixed at 0.
 */
package app.utils

import app.model.ColorConfig
import app.model.ColorItem
import com.galnozo.wtm.network.models.defaultData.AppData

/**
 * The store's theme colours as the app's colour settings.
 */
object ThemeUtils {
    /** The colours of a colour object, spread evenly from 0 to 1; null when it has none. */
    fun toColorModel(appData: AppData): ColorConfig? {
        // Entries without a hex are dropped before the positions are computed, so they take no
        // slot.
        val hexes = appData.colors.orEmpty().mapNotNull { it.hex }
        if (hexes.isEmpty()) return null
        return ColorConfig(0f, 0, hexes.mapIndexed { index, hex ->
            ColorItem().apply {
                colorCode = hex
                // A lone colour sits at 0, which avoids dividing by zero; three colours get 0, 0.5
                // and 1.
                percentage = if (hexes.size == 1) 0f else index.toFloat() / (hexes.size - 1)
            }
        })
    }
}
