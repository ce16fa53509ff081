package app.status

/**
 * The outcome a push registration reports beside its id.
 */
enum class PushStatus
