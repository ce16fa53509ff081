/*
 * A concrete list of custom pages that Gson can parse in one call.
 */
package com.galnozo.wtm.network.models.customApi.pages

class CustomPageList : ArrayList<CustomPageListItem>()
