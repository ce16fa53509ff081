package com.galnozo.wtm.network.models.settings

/**
 * value is a String for most settings and a list of strings for the country lists.
 */
data class SettingsDataItem(
    val id: String = "",
    val value: Any? = null,
    val options: Options = Options()
)
