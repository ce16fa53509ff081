/*
 * The top level of a menu tree, as a concrete list that Gson can parse.
 */
package com.galnozo.wtm.network.models.customMenu

class CustomMenu : ArrayList<CustomMenuItem>()
