/*
 * A page's link, title and content; title and content default to empty wrappers.
 */
package com.galnozo.wtm.network.models.pageDetailResponse

data class PageDetailResponseItem(
    val link: String? = null,
    val title: Title = Title(),
    val content: Content = Content()
)
