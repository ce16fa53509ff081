/*
 * Post body wrapper; rendered holds the post's rendered content, empty by default.
 */
package com.galnozo.wtm.network.models.postDetailResponse

data class Content(
    val rendered: String = ""
)
