/*
 * Replaces the list load with a read from shared preferences, so no network request is made and a
 * refresh reads the stored JSON again.
 */
package app.ui

import android.content.Context
import app.blocks.ListItem
import com.galnozo.wtm.network.models.asyncDashboard.Value
import com.google.gson.Gson

/**
 * Every page of a dashboard section ("open_more_pages"), as stored under "more_pages"; a page
 * opens itself.
 */
class MorePagesFragment : ListFragment() {
    override fun loadList() {
        // Without the flag nothing is loaded, and the list stays as it was.
        if (arguments?.getBoolean("open_more_pages") != true) return
        val json = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("more_pages", null)
        // A missing entry parses as "[]", giving an empty list; each Value becomes a ListItem
        // whose id is turned into text, so id 12 becomes "12".
        listItems = Gson().fromJson(json ?: "[]", Array<Value>::class.java).mapTo(ArrayList()) { page ->
            ListItem().apply {
                name = page.name
                id = page.id.toString()
            }
        }
        binding.recycler.setItems(listItems)
    }
}
