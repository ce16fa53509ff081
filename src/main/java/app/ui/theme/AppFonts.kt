/*
 * Reads AppTypography.fontFamily through getters, so each read returns whatever AppTypography
 * holds at that moment; primary and secondary name the same family.
 */
package app.ui.theme

import androidx.compose.ui.text.font.FontFamily
import app.theme.AppTypography

/**
 * The app's font in Compose texts: the one app font (res/font/app_typography).
 */
object AppFonts {
    val fontFamily: FontFamily get() = AppTypography.fontFamily

    /** The font of a form's fields (the one font). */
    val primary: FontFamily get() = fontFamily

    /** The font of a form's notes and buttons (the one font). */
    val secondary: FontFamily get() = fontFamily
}
