package com.galnozo.wtm.network.models.postDetailResponse

/**
 * A term's _links object; nothing reads its entries.
 */
class Links
