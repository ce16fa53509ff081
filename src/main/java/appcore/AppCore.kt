/*
 * Process-wide holder of the running Application; null until initialize runs, which alone can set
 * it.
 */
package appcore

import android.app.Application

/**
 * Holds the running application once BaseApplication has started it.
 */
object AppCore {
    var application: Application? = null
        private set

    fun initialize(application: Application) {
        this.application = application
    }
}
