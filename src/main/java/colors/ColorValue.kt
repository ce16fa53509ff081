package colors

/**
 * A colour the store's theme gives: its hex code ("#1A2B3C") and its alpha from 0 to 1.
 */
data class ColorValue(val colorHex: String?, val alpha: Float?)
