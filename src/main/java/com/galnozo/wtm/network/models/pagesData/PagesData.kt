package com.galnozo.wtm.network.models.pagesData

/**
 * One page of the store's pages; items are the pages on it.
 */
class PagesData(val items: List<Any>? = null)
