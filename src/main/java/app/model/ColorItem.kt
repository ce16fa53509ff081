/*
 * A plain holder whose fields stay empty or zero until set.
 */
package app.model

/** One colour of a ColorConfig: its hex code and where it sits in a gradient (0 to 1). */
class ColorItem {
    var colorCode: String = ""
    var percentage: Float = 0f
}
