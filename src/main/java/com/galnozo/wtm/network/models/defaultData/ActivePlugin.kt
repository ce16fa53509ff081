/*
 * One entry of the store's active plugins, named by plugin.
 */
package com.galnozo.wtm.network.models.defaultData

data class ActivePlugin(
    val plugin: String? = null
)
