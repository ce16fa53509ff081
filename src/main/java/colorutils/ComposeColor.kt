/*
 * Turns a theme ColorValue into a Compose Color, with gray as the fallback.
 */
package colorutils

import android.graphics.Color
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.core.graphics.ColorUtils
import colors.ColorValue
import kotlin.math.roundToInt

/**
 * value's hex colour with its alpha (0..1) as a Compose colour; gray when value, its hex or its
 * alpha is missing, or the hex cannot be read.
 */
fun toComposeColor(value: ColorValue?): ComposeColor {
    val colorHex = value?.colorHex ?: return ComposeColor.Gray
    val alpha = value.alpha ?: return ComposeColor.Gray
    return try {
        // Example: "#1A2B3C" at 0.5 gives alpha 128 (127.5 rounded up), so 0x801A2B3C; an alpha
        // outside 0..1 is out of range and falls to gray through the catch.
        ComposeColor(ColorUtils.setAlphaComponent(Color.parseColor(colorHex), (alpha * 255.0f).roundToInt()))
    } catch (e: IllegalArgumentException) {
        ComposeColor.Gray
    }
}
