package app.ui.theme

import androidx.compose.ui.text.font.FontFamily

/**
 * The app's font in Compose texts: the platform's, as the app carries no font files.
 */
object AppFonts {
    val fontFamily: FontFamily = FontFamily.Default

    /** The font of a form's fields (the one font). */
    val primary: FontFamily get() = fontFamily

    /** The font of a form's notes and buttons (the one font). */
    val secondary: FontFamily get() = fontFamily
}
