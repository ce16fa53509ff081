package app.ui

object UnitSupplier : () -> Unit {
    /**
     * Intentionally does nothing, for callers that require a callback.
     */
    override fun invoke() {
    }
}
