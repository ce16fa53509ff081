package com.galnozo.wtm.network.models.order

/**
 * Order details request body; nothing reads or sets its fields.
 */
class GetOrderDetails
