/*
 * onListItemClick has an empty default body, so an implementer needs to handle only the refresh
 * tap.
 */
package app.ui.listeners

import app.blocks.ListItem

/**
 * Told of taps in an AMSPostListView: its refresh, and a row of the list it shows by setItems.
 */
interface PostListListener {
    fun onPostListClick()

    fun onListItemClick(item: ListItem) {}
}
