/*
 * Calls view-model and api methods that take several text arguments against a local server and
 * checks that each call succeeds, which only happens when every argument sits in its expected
 * position. Registration runs first because its access token is needed later for the profile
 * request and the account deletion. LiveData results are gathered through values().
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import app.network.RemoteDataSource
import app.network.Resource
import app.repository.DetailsRepository
import app.repository.ForgotPasswordRepository
import app.repository.LoginRepository
import app.repository.SettingsRepository
import com.galnozo.wtm.TestStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Calls that take several text arguments: each reaches the stand-in in the slots it expects. */
@RunWith(RobolectricTestRunner::class)
class ArgumentOrderTest {
    /**
     * Started when the instance is built. JUnit builds one instance per test, and stop ends the
     * server after it.
     */
    private val server = TestStore.startServer()
    private val api = RemoteDataSource().buildApi()

    @After
    fun stop() = server.stop()

    /**
     * Records every emitted value in order. The observer is never removed.
     */
    private fun <T> LiveData<T>.values(): MutableList<T> = mutableListOf<T>().also { seen -> observeForever { seen += it } }

    @Test
    fun argumentsReachTheStoreInTheirSlots() {
        val login = LoginViewModel(LoginRepository(api))
        val registered = login.registerLiveData.values()
        // Argument order here is url, email, password.
        login.registerUser(server.url() + "register", "new.user@example.com", "Secret-77")
        TestStore.idleUntil("registration") { registered.isNotEmpty() }
        // single() fails if more than one value was emitted.
        val token = (registered.single() as Resource.Success).value!!.access_token

        val forgot = ForgotPasswordViewModel(ForgotPasswordRepository(api))
        val answers = forgot.forgotPasswordResult.values()
        // This call takes the email before the url, the reverse of registerUser.
        runBlocking { forgot.forgotPasswordCoroutine("new.user@example.com", server.url() + "forgot_password") }
        assertTrue(answers.first() is Resource.Success)

        val details = DetailsViewModel(DetailsRepository(api))
        // Page id "201", an empty second argument, then the url.
        runBlocking { details.pageDetailsCoroutine("201", "", server.url() + "pages") }
        val page = (details.pageDetails.value as Resource.Success).value.single()
        assertTrue(page.link!!.isNotEmpty())

        val settings = SettingsViewModel(SettingsRepository(api))
        // The profile is read directly with a bearer header, only to get the account id.
        val profile = runBlocking { api.getUserProfile(server.url() + "user/profile", hashMapOf("Authorization" to "Bearer $token")) }
        // Argument order is url, id, token.
        runBlocking { settings.deleteUserCoroutine(server.url() + "user/delete", profile.id.toString(), token) }
        // The result lands in userProfile and carries the registered email.
        assertEquals("new.user@example.com", (settings.userProfile.value as Resource.Success).value.email)
    }
}
