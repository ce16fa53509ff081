package app.util

/** A store setting's on/off flag: on when it is 1. */
fun Int?.isEnabled(): Boolean = this == 1
