/*
 * Returns a composable that draws the text in a colour taken from a shared reference, then renders
 * the extra content in the same Box. The colour stays white unless both alpha and hex are present
 * and the hex parses.
 */
package com.obvomex.baselibrary.forgotPassword

import android.graphics.Color

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.text.TextStyle
import androidx.core.graphics.ColorUtils

import colors.ColorValue

import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

internal fun ForgotPasswordContent(
        text: String,
        textStyle: TextStyle,
        colorState: Ref.ObjectRef<ColorValue?>,
        content: @Composable () -> Unit
): @Composable () -> Unit = {
        Box {
            var color: ComposeColor = ComposeColor.White
            // Read each time the lambda runs, so it sees the reference's value at that moment, not
            // at construction.
            val colorValue = colorState.element
            val alpha = colorValue?.alpha
            val colorHex = colorValue?.colorHex
            if (alpha != null && colorHex != null) {
                // Applies the configured alpha (0..1) to the hex colour
                try {
                    // For example, alpha 0.5 gives 127.5, which roundToInt turns into 128.
                    color = ComposeColor(ColorUtils.setAlphaComponent(Color.parseColor(colorHex), (alpha * 255.0f).roundToInt()))
                } catch (e: Exception) {
                    // A malformed hex makes parseColor throw, and the text keeps the white
                    // default.
                    e.printStackTrace()
                }
            }
            Text(text = text, style = textStyle.copy(color = color))
            content()
        }
}
