/*
 * One state of a country, given by code and name.
 */
package com.galnozo.wtm.network.models.countries

data class State(
    val code: String = "",
    val name: String = ""
)
