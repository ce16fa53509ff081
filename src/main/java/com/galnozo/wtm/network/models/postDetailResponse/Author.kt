/*
 * A post's author: the name and avatar links, both optional.
 */
package com.galnozo.wtm.network.models.postDetailResponse

data class Author(
    val name: String? = null,
    val avatar_urls: AvatarUrls? = null
)
