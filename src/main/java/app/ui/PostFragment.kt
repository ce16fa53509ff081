package app.ui

/**
 * The store's posts, opened from a dashboard post section under its label ("postTitle").
 */
class PostFragment : CustomBlogListFragment()
