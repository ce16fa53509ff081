/*
 * Holds an HTTP status, optional body text and optional error; isSuccess is true only for 200,
 * 201, 202 and 304.
 */
package app.network

class ApiResponse(val statusCode: Int, val payload: String?, val throwable: Throwable? = null) {


    val isSuccess: Boolean
        get() = statusCode == 200 || statusCode == 202 || statusCode == 304 || statusCode == 201

}
