package app.ui

/**
 * The posts of one blog category, opened from the blog categories list.
 */
class BlogListFragment : CustomBlogListFragment()
