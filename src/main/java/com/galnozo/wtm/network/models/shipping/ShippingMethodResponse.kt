package com.galnozo.wtm.network.models.shipping

/**
 * One shipping method; nothing reads its fields.
 */
class ShippingMethodResponse
