package app.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * The password field's eye: open while the password is shown, crossed out while it is hidden.
 */
fun PasswordVisibilityIcon(visibleState: MutableState<Boolean>): @Composable () -> Unit = {
    Icon(
        imageVector = if (visibleState.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
        contentDescription = null,
    )
}
