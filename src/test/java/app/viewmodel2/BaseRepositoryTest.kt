/*
 * Checks that BaseRepository.safeApiCall turns three kinds of failure into distinct
 * Resource.Failure values. A refused connection sets isNetworkError with no timeout and no code. A
 * SocketTimeoutException sets timeout and keeps its message. An HTTP 401 from the server carries
 * the status code and the server's message. failure casts the result, so a call that succeeds
 * throws ClassCastException instead of passing.
 */
package app.viewmodel2

import app.network.RemoteDataSource
import app.network.Resource
import com.galnozo.wtm.TestStore
import config.ApiConfig
import java.net.ServerSocket
import java.net.SocketTimeoutException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class BaseRepositoryTest {

    private fun failure(call: suspend () -> Any): Resource.Failure<*> =
        runBlocking { BaseRepository.safeApiCall(call) } as Resource.Failure<*>

    @Test
    fun failuresTellNetworkErrorTimeoutAndServerErrorApart() {
        // Port 0 takes a free port, and use closes the socket right away, so nothing listens there
        // and connecting is refused.
        val unreachable = ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/" }
        // ApiConfig.storeUrl is pointed at the closed port before the api is built.
        ApiConfig.storeUrl = unreachable
        val network = failure { RemoteDataSource().buildApi().getDefaultData(unreachable + "default_data", HashMap()) }
        assertTrue(network.isNetworkError)
        assertFalse(network.timeout)
        assertNull(network.errorCode)

        val timeout = failure { throw SocketTimeoutException("read timed out") }
        assertTrue(timeout.timeout)
        assertEquals("read timed out", timeout.error?.message)

        val server = TestStore.startServer()
        // finally stops the server even when an assertion fails.
        try {
            val refused = failure {
                RemoteDataSource().buildApi().userLogin(server.url() + "login", HashMap(), hashMapOf("username" to "mara.quill@example.com", "password" to "wrong"))
            }
            assertFalse(refused.isNetworkError)
            assertEquals(401, refused.errorCode)
            // The message is taken from the server's error response.
            assertEquals("Wrong username or password", refused.error?.message)
        } finally {
            server.stop()
        }
    }
}
