/*
 * A variations response is a plain list of asyncDashboard Value items.
 */
package com.galnozo.wtm.network.models.variations

import com.galnozo.wtm.network.models.asyncDashboard.Value

class VariationsData : ArrayList<Value>()
