/*
 * A post detail response is a plain list of post items.
 */
package com.galnozo.wtm.network.models.postDetailResponse

class PostDetailResponse : ArrayList<PostDetailResponseItem>()
