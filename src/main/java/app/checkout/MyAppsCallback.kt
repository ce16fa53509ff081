/*
 * A single callback with no arguments, so the implementer decides what follows the tap.
 */
package app.checkout

/**
 * Told of the log-out tap on the my-apps view (AMSMyAppsView): the platform account leaves.
 */
interface MyAppsCallback {
    fun onMyAppsClick()
}
