/*
 * One labelled dashboard section with its products; saveDashboard keeps lists of these.
 */
package com.galnozo.wtm.network.models.asyncDashboard

data class DashboardDataItem(
    val label: String? = null,
    val value: ArrayList<Value> = ArrayList()
)
