/*
 * Lets callers branch on Success or Failure instead of catching exceptions. Because of out T, a
 * Resource<String> can be used as a Resource<Any>.
 */
package app.network

/**
 * The outcome of a call to the store: its value, or how it failed.
 */
sealed class Resource<out T> {
    data class Success<out T>(val value: T) : Resource<T>() {
        /**
         * A second name for value.
         */
        val data: T get() = value
    }

    /**
     * A network error (no answer; a time-out is one too), a time-out, or an answer with an error
     * code. error is what was thrown.
     */
    data class Failure<out T>(
        val isNetworkError: Boolean,
        val timeout: Boolean,
        val errorCode: Int?,
        val error: Throwable?
    ) : Resource<T>() {
        /**
         * Another name for isNetworkError.
         */
        val networkError: Boolean get() = isNetworkError
    }
}
