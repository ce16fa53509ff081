/*
 * Receives Boolean changes as a lifecycle Observer and keeps the LoginFragment it was given.
 */
package app.ui

import androidx.lifecycle.Observer

class BooleanChangeObserver(val fragment: LoginFragment) : Observer<Boolean> {
    override fun onChanged(isSideMenu: Boolean) {
        if (isSideMenu) {
        }
    }
}
