/*
 * Turns a suspending store call into a Resource, so failures reach view models as values instead
 * of exceptions, and builds the header, query and body maps the calls send; storeError pulls the
 * store's message out of an HTTP error body.
 */
package app.viewmodel2

import app.network.Resource
import com.google.gson.JsonParser
import java.io.IOException
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Base of every repository: runs calls to the store into a Resource, and builds the headers,
 * query parameters and bodies the calls send.
 */
abstract class BaseRepository {

    suspend fun <T> safeApiCall(call: suspend () -> T): Resource<T> = Companion.safeApiCall(call)

    /** Headers every call sends. */
    fun headers(): HashMap<String, String> = hashMapOf(
        "Content-Type" to "application/json",
        "X-App-Device-Type" to "Android"
    )

    /** The headers with the user's token ("<type> <token>") as Authorization. */
    fun headers(token: String): HashMap<String, String> = headers().apply { put("Authorization", token) }

    /**
     * Each call builds a new map, so a caller may add entries freely.
     */
    fun buildParams(): HashMap<String, String> = headers()

    fun buildParams(token: String): HashMap<String, String> = headers(token)

    fun buildHeaders(): HashMap<String, String> = headers()

    /** The headers, with the user's token as Authorization when one is given. */
    fun commonParams(partnerId: String = ""): HashMap<String, String> =
        if (partnerId.isEmpty()) headers() else headers(partnerId)

    fun buildQueryParams(): HashMap<String, String> = HashMap()

    /** Query parameters that carry the user's token. */
    fun buildQueryParams(token: String): HashMap<String, String> = hashMapOf("token" to token)

    fun buildBody(userId: String, authToken: String): HashMap<String, String> =
        hashMapOf("user_id" to userId, "token" to authToken)

    companion object {
        // Cancellation is rethrown so the caller's coroutine still stops. The timeout is caught
        // before its parent IOException, and HttpException, itself a RuntimeException, is caught
        // before RuntimeException so it keeps its status code. Other checked exceptions and Errors
        // propagate.
        suspend fun <T> safeApiCall(call: suspend () -> T): Resource<T> = try {
            Resource.Success(call())
        } catch (e: CancellationException) {
            throw e
        } catch (e: SocketTimeoutException) {
            Resource.Failure(isNetworkError = true, timeout = true, errorCode = null, error = e)
        } catch (e: IOException) {
            Resource.Failure(isNetworkError = true, timeout = false, errorCode = null, error = e)
        } catch (e: HttpException) {
            Resource.Failure(isNetworkError = false, timeout = false, errorCode = e.code(), error = storeError(e))
        } catch (e: RuntimeException) {
            Resource.Failure(isNetworkError = false, timeout = false, errorCode = null, error = e)
        }

        /**
         * The error of a call the store refused: the message of its answer ({"message": ...}),
         * caused by e; e itself when the answer carries no message.
         */
        private fun storeError(e: HttpException): Throwable {
            val message = try {
                // Reading errorBody consumes it; an empty or non-JSON body, a non-object, or a
                // non-primitive message throws and counts as no message.
                JsonParser.parseString(e.response()?.errorBody()?.string().orEmpty()).asJsonObject.get("message")?.asString
            } catch (x: Exception) {
                null
            }
            // Example: {"message":"Invalid code"} yields Exception("Invalid code") caused by e,
            // while {} yields e.
            return if (message.isNullOrEmpty()) e else Exception(message, e)
        }

        /** Runs the call that factory makes, as safeApiCall does. */
        suspend fun <T> apiCall(factory: () -> suspend () -> T): Resource<T> = safeApiCall { factory()() }
    }
}
