/*
 * Customer support settings: a status, the chat link settings and the module entries.
 */
package com.galnozo.wtm.network.models.defaultData

data class CustomerSupportModules(
    val status: Int? = null,
    val chatSetting: ChatSetting? = null,
    val data: List<Data>? = null
)
