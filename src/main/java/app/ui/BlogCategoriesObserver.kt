/*
 * Turns a loaded blog-category resource into rows for a ListFragment and toggles its timeout
 * image. A null value is ignored. On success the image is hidden, each category becomes a
 * ListItem, and the new list replaces the fragment's list and the recycler's items. On failure the
 * image is shown only for a timeout.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.blocks.ListItem
import app.network.Resource
import app.databinding.ListBinding
import com.galnozo.wtm.network.models.blogCategories.BlogCategories

class BlogCategoriesObserver(private val fragment: ListFragment) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        (data as Resource<*>?)?.let { resource ->
            if (resource is Resource.Success<*>) {
                val binding = fragment.binding as ListBinding
                binding.ivTimeout.visibility = View.GONE
                @Suppress("UNCHECKED_CAST")
                val blogCategories: BlogCategories = (resource as Resource.Success<BlogCategories>).data
                
                // Each row keeps the category's name, and its term id and parent converted with
                // toString(), in the source order.
                val newList = blogCategories.mapTo(ArrayList()) { item ->
                    ListItem().apply {
                        name = item.name
                        id = item.term_id.toString()
                        parent = item.parent.toString()
                    }
                }
                // Clearing empties the old list object before the field points at the new one, so
                // any other holder of the old list sees it empty.
                fragment.listItems.clear()
                fragment.listItems = newList
                (fragment.binding as ListBinding).recycler.setItems(newList)
            } else if (resource is Resource.Failure<*>) {
                // Other failures change nothing, so a timeout image left from an earlier timeout
                // stays visible.
                if (resource.timeout) {
                    val binding = fragment.binding as ListBinding
                    binding.ivTimeout.visibility = View.VISIBLE
                }
            }
        }
    }
}
