/*
 * One account setting. value is Any, so Gson keeps whatever JSON type arrives, with numbers as
 * Double.
 */
package com.galnozo.wtm.network.models.defaultData

data class AccountSetting(
    val id: String? = null,
    val value: Any? = null
)
