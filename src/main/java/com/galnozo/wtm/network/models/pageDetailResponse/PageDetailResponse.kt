/*
 * A page detail response is a plain list of page items.
 */
package com.galnozo.wtm.network.models.pageDetailResponse

class PageDetailResponse : ArrayList<PageDetailResponseItem>()
