/*
 * Post title wrapper; rendered holds the title text, empty by default.
 */
package com.galnozo.wtm.network.models.postDetailResponse

data class Title(
    val rendered: String = ""
)
