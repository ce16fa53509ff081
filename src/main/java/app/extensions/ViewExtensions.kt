/*
 * Small helpers for view visibility, null-safe collection checks and store flags.
 */
package app.extensions

import android.view.View

/**
 * Uses GONE, not INVISIBLE, so the view also gives up its layout space.
 */
fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/** Whether the list has at least one item. */
fun Collection<*>?.hasItems(): Boolean = !isNullOrEmpty()

/** A store flag: 1 is on, any other value off. */
fun Int.toBoolean(): Boolean = this == 1
