/*
 * A Compose font family made from a single font resource, built once when the object is first
 * used.
 */
package app.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.galnozo.wtm.R

/**
 * The font of the log-in screens' Compose texts (res/font/app_typography).
 */
object AppTypography {
    val fontFamily: FontFamily = FontFamily(Font(R.font.app_typography))
}
