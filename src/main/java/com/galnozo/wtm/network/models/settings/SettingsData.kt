/*
 * A settings response is a plain list of setting items.
 */
package com.galnozo.wtm.network.models.settings

class SettingsData : ArrayList<SettingsDataItem>()
