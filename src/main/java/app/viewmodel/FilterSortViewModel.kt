/*
 * Keeps filter and sort screen state. Visibility flags and option lists are plain fields, while
 * the chosen sort, filters, filter groups and search text are LiveData that observers follow. Only
 * the starting sort is set here.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.filter.FilterItem
import com.galnozo.wtm.network.models.filterSort.FilterResponse

class FilterSortViewModel : ViewModel() {
    var isSortVisible: Boolean = false
    var isFilterVisible: Boolean = false
    val sortOptions: ArrayList<Any> = ArrayList()
    val filterOptions: ArrayList<Any> = ArrayList()
    val filters: MutableLiveData<List<FilterResponse>> = MutableLiveData()
    val filterGroups: MutableLiveData<List<FilterItem>> = MutableLiveData()
    val selectedSort: MutableLiveData<Triple<String, String, Boolean>> = MutableLiveData()
    val searchQuery: MutableLiveData<String> = MutableLiveData()
    val selectedFilters: MutableLiveData<Pair<String, List<FilterItem>>> = MutableLiveData()

    /** Seeds the sort with a list's starting order, which the user has not chosen. */
    fun setInitialSortParams(order: String, orderby: String) {
        // The Triple holds order first, then orderby, then the flag, and readers depend on this
        // order.
        selectedSort.value = Triple(order, orderby, false)
    }
}
