/*
 * A no-argument callback made with the settings fragment; invoking it changes nothing.
 */
package app.ui

/**
 * The delete-account sheet, once it has slid up: nothing is left to do then; the sheet's buttons
 * were set before it showed.
 */
class DeleteCallback(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() {}
}
