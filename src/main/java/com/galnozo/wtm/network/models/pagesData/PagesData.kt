package com.galnozo.wtm.network.models.pagesData

/**
 * Paginated pages response; nothing reads its fields.
 */
class PagesData
