package app.theme

import androidx.compose.ui.text.font.FontFamily
import app.ui.theme.AppFonts

/** The font of the account screens' texts: the app's one font. */
val appFontFamily: FontFamily get() = AppFonts.fontFamily
