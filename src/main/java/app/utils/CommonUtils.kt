package app.utils

import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Number helpers the screens share.
 */
object CommonUtils {
    /** value rounded as pattern says ("%.2f"), or 0.0 when it is null or not a number. */
    fun formatDecimal(value: String?, pattern: String): Double =
        value?.trim()?.toDoubleOrNull()?.let { String.format(Locale.ENGLISH, pattern, it).toDouble() } ?: 0.0

    /**
     * Whole points by the store's points rounding setting: "ceil" rounds up, "floor" down, anything
     * else ("round") to the nearest.
     */
    fun roundPoints(points: Double, rounding: String): Int = when (rounding) {
        "ceil" -> ceil(points).toInt()
        "floor" -> floor(points).toInt()
        else -> points.roundToInt()
    }
}
