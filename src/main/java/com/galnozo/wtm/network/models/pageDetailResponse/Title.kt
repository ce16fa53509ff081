/*
 * Page title wrapper; rendered holds the title text, empty by default.
 */
package com.galnozo.wtm.network.models.pageDetailResponse

data class Title(
    val rendered: String = ""
)
