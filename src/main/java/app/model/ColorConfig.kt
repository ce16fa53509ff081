/*
 * Describes a fill. Builder is one shared object whose values stay between builds, and build
 * copies colors, so built configs don't change when Builder does.
 */
package app.model

/**
 * A fill for the app's buttons: one colour, or a gradient at angle (degrees) of several. Built
 * with Builder, which keeps what was set last.
 */
class ColorConfig(val angle: Float, val type: Int, val colors: List<ColorItem>) {
    object Builder {
        var angle: Float = 0f
        var type: Int = 0
        var colors: ArrayList<ColorItem> = ArrayList()

        fun build(): ColorConfig = ColorConfig(angle, type, ArrayList(colors))
    }
}
