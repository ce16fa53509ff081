/*
 * Flips the shared visibility flag on each call, and Compose recomposes whatever reads it.
 */
package app.ui

import androidx.compose.runtime.MutableState

/**
 * The password field's eye button: shows the password when hidden, hides it when shown.
 */
class PasswordVisibilityToggle(private val visibleState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        visibleState.value = !visibleState.value
    }
}
