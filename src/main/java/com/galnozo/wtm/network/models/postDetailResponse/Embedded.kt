package com.galnozo.wtm.network.models.postDetailResponse

/**
 * The post's _embedded object; wp_term holds one list of terms per taxonomy.
 */
data class Embedded(
    val author: List<Author>? = null,
    val wp_term: List<List<WpTerm>>? = null
)
