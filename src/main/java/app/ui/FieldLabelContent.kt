package app.ui

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda

class FieldLabelContent(
    private val labelState: MutableState<String>,
    private val visibleState: MutableState<Boolean>
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Runs the body unless the composer reports this call may be skipped, in which case the
        // whole group is skipped.
        if (changed and 0xb != 0x2 || !composer.skipping) {
            // The icon button is only shown once the label has text
            if (labelState.value.isNotEmpty()) {
                // The remembered slot sits in its own group, so it exists only while the label is
                // non-empty.
                composer.startReplaceableGroup(1157296644)
                val visibility = visibleState
                val changed2 = composer.changed(visibility)
                var rememberedValue = composer.rememberedValue()
                // The dismiss action is rebuilt only when visibleState changes or nothing is
                // stored yet, so IconButton keeps one onClick across recompositions.
                if (changed2 || rememberedValue == Composer.Empty) {
                    rememberedValue = DismissAction(visibility)
                    composer.updateRememberedValue(rememberedValue)
                }
                composer.endReplaceableGroup()
                IconButton(
                    rememberedValue as () -> Unit,
                    null,
                    false,
                    null,
                    composableLambda(composer, -730652209, FieldLabelTooltipContent(visibility)),
                    composer,
                    0x6000,
                    0xe
                )
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
