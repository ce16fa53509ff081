package com.galnozo.wtm.network.models.productCategory

/**
 * One product category; nothing reads its fields.
 */
class ProductCategoryResponse
