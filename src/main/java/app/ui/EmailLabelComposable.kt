package app.ui

import androidx.compose.runtime.Composer
import app.theme.AppTypography
import com.galnozo.wtm.R
import f2.z_2
import j0.b5_2

class EmailLabelComposable(private val fragment: RegisterFragment) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // Skips when nothing changed and the composer allows skipping; otherwise draws the
        // localized email label in the app font.
        if ((p2 and 11) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            val string = fragment.getString(R.string.email)
            val fontFamily = AppTypography.fontFamily
            b5_2.b(
                string, null, 0L, 0L,
                null, z_2.y, fontFamily, 0L,
                null, null, 0L, 0, false, 0,
                0, null, null, p1, 196608, 0, 130974
            )
        }
    }
}
