/*
 * A concrete list type, so Gson can parse the countries array directly.
 */
package com.galnozo.wtm.network.models.countries

class CountryData : ArrayList<CountryDataItem>()
