package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.MenuRepository
import app.network.Resource
import com.galnozo.wtm.network.models.customMenu.CustomMenu

class MenuViewModel(
    val repository: MenuRepository
) : ViewModel() {

    /**
     * Filled by menuDataFetch; LiveData keeps only the most recent response.
     */
    val menuData = MutableLiveData<Resource<CustomMenu>>()
}
