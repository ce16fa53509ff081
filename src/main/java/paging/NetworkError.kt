package paging

/**
 * The error a page load ends with when the store gave no answer (no connection, or a time-out),
 * as told apart from a failed answer.
 */
class NetworkError : Exception("The store can't be reached")
