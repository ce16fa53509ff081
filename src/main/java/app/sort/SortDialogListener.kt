/*
 * Callbacks of the sort dialog.
 */
package app.sort

/**
 * Told of the sort dialog's choice (SortDialogFragment).
 */
interface SortDialogListener {
    /** name is the chosen option's label (SortOption.value). */
    fun onSortSelected(name: String)

    /**
     * Called on every close, including after onSortSelected.
     */
    fun onSortDismissed()
}
