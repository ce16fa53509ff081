/*
 * Returns a composable that shows the label's text in the given style; nothing draws until it is
 * invoked.
 */
package com.obvomex.baselibrary.forgotPassword

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

import buttons.ButtonText

internal fun ForgotPasswordText(
        label: ButtonText,
        textStyle: TextStyle
): @Composable () -> Unit = {
        Text(text = label.text, style = textStyle)
}
