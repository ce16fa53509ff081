package app.ui

/**
 * The blog: the posts a menu entry names ("categories"), with the list and grid buttons.
 */
class BlogFragment : CustomBlogListFragment()
