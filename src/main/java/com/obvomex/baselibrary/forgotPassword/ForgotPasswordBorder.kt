/*
 * Builds the outlined border of the forgot-password field as a composable lambda that reads its
 * colour from the shared holder each time it runs.
 */
package com.obvomex.baselibrary.forgotPassword

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable

import colors.ColorValue
import colorutils.toComposeColor

import kotlin.jvm.internal.Ref

/**
 * colorState.element is read inside the lambda, so each composition of the border takes the
 * holder's value at that moment. The holder is not Compose state, so setting it does not by itself
 * trigger a recomposition.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun ForgotPasswordBorder(
        interactionSource: MutableInteractionSource,
        colorState: Ref.ObjectRef<ColorValue?>
): @Composable () -> Unit = {
        // The same colour is used for the focused and unfocused border, so focus does not change
        // it. The field is always enabled and never shown as an error.
        TextFieldDefaults.BorderBox(
            enabled = true,
            isError = false,
            interactionSource = interactionSource,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = toComposeColor(colorState.element),
                unfocusedBorderColor = toComposeColor(colorState.element)
            )
        )
}
