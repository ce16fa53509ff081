/*
 * Term value pairing its href, taxonomy and nested Links with an id, name, slug and link.
 */
package com.galnozo.wtm.network.models.postDetailResponse

data class WpTerm(
    val embeddable: Boolean,
    val href: String,
    val taxonomy: String,
    val _links: Links,
    val id: Int,
    val link: String,
    val name: String,
    val slug: String
)
