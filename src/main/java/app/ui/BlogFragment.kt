/*
 * Uses the shared blog list screen and gives its grid button a SwitchClickListener with 4.
 */
package app.ui

import android.view.View
import app.ui.listeners.SwitchClickListener

/**
 * The blog: the posts a menu entry names ("categories"), with the list and grid buttons.
 */
class BlogFragment : CustomBlogListFragment() {
    override fun gridButtonListener(): View.OnClickListener = SwitchClickListener(4, this)
}
