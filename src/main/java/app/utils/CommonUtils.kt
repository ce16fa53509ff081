package app.utils

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * View and number helpers the screens share.
 */
object CommonUtils {
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        // GONE rather than INVISIBLE, so the view also gives up its space in the layout.
        view.visibility = View.GONE
    }

    /** Shows view when visible, else takes it out of the layout. */
    fun setVisible(view: View, visible: Boolean) {
        if (visible) show(view) else hide(view)
    }

    /** The number in value, rounded as pattern ("%.2f") prints it; 0.0 when it is no number. */
    fun formatDecimal(value: String?, pattern: String): Double =
        String.format(Locale.ROOT, pattern, value?.trim()?.toDoubleOrNull() ?: 0.0).toDouble()

    /** A rating as the store sends it ("4.50"), or 0 when there is none. */
    fun ratingToFloat(rating: String?): Float = rating?.trim()?.toFloatOrNull() ?: 0f

    /**
     * Whole points by the store's points rounding setting: "ceil" rounds up, "floor" down, anything
     * else ("round") to the nearest.
     */
    fun roundPoints(points: Double, rounding: String): Int = when (rounding) {
        "ceil" -> ceil(points).toInt()
        "floor" -> floor(points).toInt()
        else -> points.roundToInt()
    }

    fun setStrikeThroughText(view: TextView, text: String) {
        view.text = text
        // ORs in the strike flag, keeping any paint flags already set.
        view.paintFlags = view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}
