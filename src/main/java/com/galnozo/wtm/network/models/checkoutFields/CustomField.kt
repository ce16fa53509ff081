package com.galnozo.wtm.network.models.checkoutFields

/**
 * What CustomCheckoutField.getCustomField returns: the name shown in validation messages.
 */
data class CustomField(
    val fieldName: String = ""
)
