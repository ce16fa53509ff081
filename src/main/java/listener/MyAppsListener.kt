package listener

/**
 * The list screen behind its paging source; the paging source only holds it.
 */
interface MyAppsListener
