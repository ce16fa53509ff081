/*
 * Holds the flaticon entry of the icons directory under aws_directory.
 */
package com.galnozo.wtm.network.models.defaultData

data class Icons(
    val flaticon: String? = null
)
