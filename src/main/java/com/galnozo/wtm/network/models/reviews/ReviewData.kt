/*
 * A reviews response is a plain list of review items.
 */
package com.galnozo.wtm.network.models.reviews

class ReviewData : ArrayList<ReviewDataItem>()
