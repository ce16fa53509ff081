package com.obvomex.baselibrary.forgotPassword

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

import buttons.ButtonText

/**
 * Shows label.text in the given style, with no colour override.
 */
internal class ForgotPasswordText(
        private val label: ButtonText,
        private val textStyle: TextStyle
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = label.text, style = textStyle)
    }
}
