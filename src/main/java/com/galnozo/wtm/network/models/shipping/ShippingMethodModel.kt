package com.galnozo.wtm.network.models.shipping

/**
 * Shipping methods request body; nothing reads or sets its fields.
 */
class ShippingMethodModel
