package com.galnozo.wtm.network.models.postDetailResponse

import com.google.gson.annotations.SerializedName

/**
 * The JSON key of the 96 px avatar is "96", which is not a valid field name.
 */
data class AvatarUrls(
    @SerializedName(value = "image96", alternate = ["96"])
    val image96: String? = null
)
