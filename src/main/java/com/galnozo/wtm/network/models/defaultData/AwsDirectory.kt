/*
 * Holds the icons entry nested under DefaultData's aws_directory.
 */
package com.galnozo.wtm.network.models.defaultData

data class AwsDirectory(
    val icons: Icons? = null
)
