/*
 * Writes each string it receives into the given Compose state, recomposing its readers.
 */
package app.ui

import androidx.compose.runtime.MutableState

class StringStateSetter2(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(p1: String) {
        state.value = p1
    }
}
