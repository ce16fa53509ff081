package util

import android.text.Html
import android.view.View
import app.extensions.hasItems
import app.extensions.hide
import app.extensions.show
import app.extensions.toBoolean
import java.util.Locale

/**
 * Price text helpers for ShopUtils, and the view and flag helpers of the page screens.
 */
object FlagUtils {
    /** The currency symbol with its HTML entities decoded; "" for none. */
    fun currencySymbolText(symbol: String?): String =
        Html.fromHtml(symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()

    /** The decoded symbol followed by the value as given, e.g. "$" and "12.50" give "$12.50". */
    fun formatCurrency(value: String, symbol: String?): String = currencySymbolText(symbol) + value

    /** The number in value, or 0.0 when it is null or not a number. */
    fun toDoubleSafe(value: String?): Double = value?.trim()?.toDoubleOrNull() ?: 0.0

    /** value with the given number of decimals and decimalSeparator before them, e.g. 12.5 with 2 and "," gives "12,50". */
    fun formatNumber(value: Float, decimals: Int, decimalSeparator: String): String =
        String.format(Locale.ROOT, "%.${decimals}f", value).replace(".", decimalSeparator)

    /**
     * Delegates to the hide extension; show below does the same for the show extension.
     */
    fun hide(view: View) = view.hide()

    fun show(view: View) = view.show()

    /** A store flag: 1 is on. */
    fun isEnabled(flag: Int): Boolean = flag.toBoolean()

    /** html as plain text. */
    fun stripHtml(html: String): String = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString().trim()

    /**
     * Delegates to hasItems, which takes the nullable list as its receiver.
     */
    fun isNotEmpty(list: List<*>?): Boolean = list.hasItems()
}
