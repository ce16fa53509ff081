package app.ui

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

fun FieldLabelContent(
    labelState: MutableState<String>,
    visibleState: MutableState<Boolean>
): @Composable () -> Unit = {
            // The icon button is only shown once the label has text
            if (labelState.value.isNotEmpty()) {
                // The remembered slot exists only while the label is non-empty.
                val visibility = visibleState
                // The dismiss action is rebuilt only when visibleState changes or nothing is
                // stored yet, so IconButton keeps one onClick across recompositions.
                val rememberedValue = remember(visibility) {
                    DismissAction(visibility)
                }
                IconButton(
                    rememberedValue,
                    content = FieldLabelTooltipContent(visibility)
                )
            }
}
