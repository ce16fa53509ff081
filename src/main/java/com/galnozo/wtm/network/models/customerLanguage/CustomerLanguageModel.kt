/*
 * A language given by name, native name, code and locale, plus a mutable isChecked flag.
 */
package com.galnozo.wtm.network.models.customerLanguage

data class CustomerLanguageModel(
    val name: String,
    val nativeName: String,
    val code: String,
    val locale: String,
    var isChecked: Boolean = false
)
