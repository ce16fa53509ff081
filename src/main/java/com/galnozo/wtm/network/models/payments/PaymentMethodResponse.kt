package com.galnozo.wtm.network.models.payments

/**
 * One payment method; nothing reads its fields.
 */
class PaymentMethodResponse
