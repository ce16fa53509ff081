/*
 * Returns a composable lambda rather than a composable function. The string is fetched from the
 * fragment each time the lambda composes, so it follows the current locale.
 */
package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppTypography
import com.galnozo.wtm.R

fun EmailLabelComposable(fragment: RegisterFragment): @Composable () -> Unit = {
        // Draws the localized email label in the app font.
            val string = fragment.getString(R.string.email)
            val fontFamily = AppTypography.fontFamily
            Text(
                string,
                fontWeight = FontWeight.Normal, fontFamily = fontFamily
            )
}
