/*
 * Declares a location capture call and a read-write locationCoarse flag.
 */
package app.location

interface LocationController {

    var locationCoarse: Boolean

    fun captureLastLocation()
}
