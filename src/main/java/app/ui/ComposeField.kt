/*
 * Both values are Compose state, so composables that read them recompose when they change;
 * setError stores a null error as an empty string.
 */
package app.ui

import androidx.compose.runtime.mutableStateOf

/**
 * A Compose text field's state, read and set as a view-based form is (getText, setError): its
 * typed text and the error shown under it ("" for none).
 */
class ComposeField {
    val value = mutableStateOf("")
    val message = mutableStateOf("")

    fun getText(): CharSequence = value.value

    fun setError(error: CharSequence?) {
        message.value = error?.toString().orEmpty()
    }
}
