package com.galnozo.wtm.network.models.order

/**
 * Create order response; nothing reads its fields.
 */
class CreateOrderResponse
