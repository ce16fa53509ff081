/*
 * Builds the password field's trailing slot: an IconButton that flips visibleState through a
 * PasswordVisibilityToggle and draws PasswordVisibilityIcon. The slot appears only while the typed
 * password has text.
 */
package app.ui

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

fun PasswordVisibilityButton(
    passwordState: MutableState<String>,
    visibleState: MutableState<Boolean>
): @Composable () -> Unit = {
            // The icon button is only shown once the password has text
            if (passwordState.value.isNotEmpty()) {
                // The remembered slot exists only while the password is non-empty.
                // The toggle is rebuilt only when visibleState changes or nothing is
                // stored yet, so IconButton keeps one onClick across recompositions.
                val toggle = remember(visibleState) {
                    PasswordVisibilityToggle(visibleState)
                }
                // The click and the icon read the same visibleState, so one tap changes the icon
                // and everything else that reads that state.
                IconButton(
                    toggle,
                    content = PasswordVisibilityIcon(visibleState)
                )
            }
}
