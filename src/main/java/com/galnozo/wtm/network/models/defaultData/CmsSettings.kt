/*
 * CMS settings, holding a single numeric web view interface flag.
 */
package com.galnozo.wtm.network.models.defaultData

data class CmsSettings(
    val enable_web_view_interface_bool: Int? = null
)
