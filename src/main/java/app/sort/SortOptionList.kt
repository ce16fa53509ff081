/*
 * A nullable list of sort options with no other behaviour.
 */
package app.sort

/**
 * The sort dialog's choices.
 */
class SortOptionList {
    var options: List<SortOption>? = null
}
