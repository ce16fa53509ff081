/*
 * Turns a loaded custom page list into ListFragment rows and toggles the fragment's timeout image.
 * A null value is ignored. On success the image is hidden, and each page's name, id and parent
 * become one ListItem. The new list then replaces the fragment's list and the recycler's items. A
 * timeout failure shows the image, and other failures leave the screen unchanged.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.blocks.ListItem
import app.network.Resource
import app.databinding.ListBinding
import com.galnozo.wtm.network.models.customApi.pages.CustomPageList

class CustomPageListObserver(private val fragment: ListFragment) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        (data as Resource<*>?)?.let { resource ->
            if (resource is Resource.Success<*>) {
                val binding = fragment.binding as ListBinding
                binding.ivTimeout.visibility = View.GONE
                @Suppress("UNCHECKED_CAST")
                val customPageResponse = (resource as Resource.Success<CustomPageList>).data
                
                // Rows keep the page order, with id and parent converted by toString().
                val list = customPageResponse.mapTo(ArrayList()) { item ->
                    ListItem().apply {
                        name = item.name
                        id = item.id.toString()
                        parent = item.parent.toString()
                        // the link is read but not kept
                        item.link
                    }
                }
                // The old list object is emptied before being replaced, so anything still holding
                // it sees no items.
                fragment.listItems.clear()
                fragment.listItems = list
                (fragment.binding as ListBinding).recycler.setItems(list)

            } else if (resource is Resource.Failure<*>) {
                if (resource.timeout) {
                    val binding = fragment.binding as ListBinding
                    binding.ivTimeout.visibility = View.VISIBLE
                }
            }
        }
    }
}
