package buttons

/**
 * The word a button shows.
 */
class ButtonText(val text: String)
