package app.ui

import androidx.compose.runtime.MutableState

class MutableStringSetter(val target: MutableState<String>) : (String) -> Unit {
    /**
     * Writing to MutableState makes Compose readers of it recompose.
     */
    override fun invoke(value: String) {
        target.value = value
    }
}
