package com.galnozo.wtm.network.models.defaultData

/**
 * One customer support module (an element of customer_support_modules.data).
 */
data class Data(
    val module_status: Int = 0
)
