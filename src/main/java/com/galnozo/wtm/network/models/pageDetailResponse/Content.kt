/*
 * Page body wrapper; rendered holds the page's rendered content, empty by default.
 */
package com.galnozo.wtm.network.models.pageDetailResponse

data class Content(
    val rendered: String = ""
)
