/*
 * A post from the post detail call: id, category ids, date, link, title, body, featured image and
 * embedded author and terms; as a CustomApiWebview, it can go wherever one is expected.
 */
package com.galnozo.wtm.network.models.postDetailResponse

import com.galnozo.wtm.network.models.customApi.webview.CustomApiWebview

data class PostDetailResponseItem(
    val id: Int = 0,
    val categories: List<Int>? = null,
    val date: String? = null,
    val link: String? = null,
    val title: Title = Title(),
    val content: Content? = null,
    val featured_image_src: String? = null,
    val _embedded: Embedded? = null
) : CustomApiWebview()
