/*
 * Holds field-editor state: a country list paired with a selected value, checkout fields filled by
 * an extension coroutine, and a states LiveData that nothing here writes. findStatesForCountry
 * reads only countryData, so countryData must be set first.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.FieldEditorRepository
import app.network.Resource
import com.galnozo.wtm.network.models.checkoutFields.CheckoutFieldData
import com.galnozo.wtm.network.models.countries.CountryDataItem
import com.galnozo.wtm.network.models.countries.State

class FieldEditorViewModel(val repository: FieldEditorRepository) : ViewModel() {
    var countryData: Pair<List<CountryDataItem>, String>? = null
    val checkoutFields: MutableLiveData<Resource<CheckoutFieldData>> = MutableLiveData()

    /**
     * Matches countries whose name equals the pair's second element and takes the first match. For
     * example, (list containing "Peru", "Peru") gives (Peru's states, "Peru"). With no match it
     * gives (null, "Peru"), and with no countryData it gives (null, "").
     */
    fun findStatesForCountry(): Pair<ArrayList<State>?, String> {
        countryData?.let { data ->
            val (countries, countryCode) = data
            val matchingCountries = countries.filter { it.name == countryCode }
            if (matchingCountries.isNotEmpty()) {
                val states = matchingCountries.first().states as ArrayList<State>
                return Pair(states, countryCode)
            }
            return Pair(null, countryCode)
        }
        return Pair(null, "")
    }

    val states: MutableLiveData<ArrayList<State>> = MutableLiveData()

}
