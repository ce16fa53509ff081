/*
 * Scales by a power of ten, rounds the Double with Math.round and scales back. A Float stored just
 * below a half therefore rounds down; for example 1.005f at 2 places gives 1.0.
 */
package app.utils

import kotlin.math.pow

/** value rounded half up to places decimals, e.g. 2 and 0.125f give 0.13f. */
fun roundToDecimals(places: Int, value: Float): Float {
    val scale = 10.0.pow(places)
    return (Math.round(value * scale) / scale).toFloat()
}
