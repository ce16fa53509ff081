package tracking

/**
 * Activity tracking an activity may hold; BaseActivity only keeps a reference.
 */
interface ActivityTracker
