/*
 * A country and its states; states stays empty when the JSON omits it.
 */
package com.galnozo.wtm.network.models.countries

data class CountryDataItem(
    val code: String = "",
    val name: String = "",
    val states: ArrayList<State> = ArrayList()
)
