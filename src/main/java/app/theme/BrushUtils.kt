/*
 * Turns a ColorConfig's colour list into a Compose Brush.
 */
package app.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import app.model.ColorConfig

/**
 * Compose fills of the app's colour settings.
 */
object BrushUtils {
    /** One colour as a solid fill; several as a horizontal gradient, each at its percentage. */
    fun toBrush(config: ColorConfig): Brush {
        // parseColor throws IllegalArgumentException on an unreadable code, so one bad colorCode
        // fails the whole call.
        val colors = config.colors.map { Color(android.graphics.Color.parseColor(it.colorCode)) }
        if (colors.size == 1) return SolidColor(colors[0])
        // Each stop pairs an item's percentage with its parsed colour, in list order.
        return Brush.horizontalGradient(*config.colors.zip(colors) { item, color -> item.percentage to color }.toTypedArray())
    }
}
