/*
 * Returns a composable lambda that draws the fragment's Name string as normal-weight Text in the
 * app font family. The string is looked up each time the lambda composes.
 */
package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppTypography
import com.galnozo.wtm.R

fun NameLabelComposable(fragment: RegisterFragment): @Composable () -> Unit = {
    // Draws the localized name label in the app font.
      val string = fragment.getString(R.string.Name)
      val fontFamily = AppTypography.fontFamily
      Text(
        string,
        fontWeight = FontWeight.Normal, fontFamily = fontFamily
      )
}
