/*
 * Holds menuData and starts menu loading. fetchMenu launches menuDataFetch in viewModelScope, and
 * menuDataFetch sets menuData once the call returns.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.MenuRepository
import app.network.Resource
import com.galnozo.wtm.network.models.customMenu.CustomMenu
import kotlinx.coroutines.launch

class MenuViewModel(
    val repository: MenuRepository
) : ViewModel() {

    /**
     * Each new result replaces the previous one, so observers get only the latest.
     */
    val menuData = MutableLiveData<Resource<CustomMenu>>()

    /** Loads the menus menuIds names ("3, 7") from url into menuData. */
    fun fetchMenu(url: String, menuIds: String) = viewModelScope.launch { menuDataFetch(url, menuIds) }
}
