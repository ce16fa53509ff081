package appcore

import android.app.Application

/**
 * The application base the app's own Application extends.
 */
open class CoreApplication : Application()
