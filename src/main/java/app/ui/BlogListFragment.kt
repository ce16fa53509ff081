/*
 * Differs from BlogFragment only in its grid button, which is a MultiClickListener with 6.
 */
package app.ui

import android.view.View
import app.ui.listeners.MultiClickListener

/**
 * The posts of one blog category, opened from the blog categories list.
 */
class BlogListFragment : CustomBlogListFragment() {
    override fun gridButtonListener(): View.OnClickListener = MultiClickListener(6, this)
}
