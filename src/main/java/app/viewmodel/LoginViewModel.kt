/*
 * Runs the log-in screen's network calls on viewModelScope and publishes each result as a Resource
 * in its own LiveData. Login and user verification run their coroutine objects inside
 * BaseRepository.safeApiCall. Registration and the profile fetch store the repository's result
 * directly. verifyUser clears its LiveData right after setting it, so only observers active at
 * that moment see the answer.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.LoginRepository
import app.repository.UserLoginCoroutine
import app.repository.VerifyUserCoroutine
import app.viewmodel2.BaseRepository
import app.network.Resource
import com.galnozo.wtm.network.models.authCookies.AuthCookiesData
import com.galnozo.wtm.network.models.login.LoginData
import com.galnozo.wtm.network.models.login.VerifyUserData
import com.galnozo.wtm.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch
import java.util.HashMap

class LoginViewModel(private val repository: LoginRepository) : ViewModel() {
    val verifyUserLiveData = MutableLiveData<Resource<VerifyUserData?>>()
    val loginLiveData = MutableLiveData<Resource<LoginData?>>()
    val registerLiveData = MutableLiveData<Resource<LoginData?>>()
    val userProfileLiveData = MutableLiveData<Resource<UserProfileData?>>()
    val authCookiesLiveData = MutableLiveData<Resource<AuthCookiesData?>>()

    /**
     * Unlike the other calls, this returns Unit rather than the Job, so callers cannot cancel or
     * join the login.
     */
    fun performLogin(url: String, loginParams: HashMap<String, String>) {
        viewModelScope.launch {
            loginLiveData.value = BaseRepository.safeApiCall {
                UserLoginCoroutine(repository, url, loginParams)()
            }
        }
    }

    fun verifyUser(url: String, username: String) =
        viewModelScope.launch {
            verifyUserLiveData.value = BaseRepository.safeApiCall {
                VerifyUserCoroutine(repository, url, username)()
            }
            // The reset means an observer that subscribes later, such as after rotation, receives
            // null instead of a replay of the old answer. Observers must handle null.
            verifyUserLiveData.value = null
        }

    fun registerUser(apiEndpoint: String, email: String, password: String) =
        viewModelScope.launch {
            registerLiveData.value =
                repository.registerUser(apiEndpoint, email, password)
        }

    fun getUserProfile(url: String, token: String) =
        viewModelScope.launch {
            // Not reset, like loginLiveData and registerLiveData: a log-in screen stopped while
            // the profile comes (the app left for a while) receives it when it starts again.
            userProfileLiveData.value =
                repository.getUserProfile(url, token)
        }

}
