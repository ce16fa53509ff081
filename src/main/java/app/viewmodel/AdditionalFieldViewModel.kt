/*
 * Three LiveData slots, one per store answer, each holding a Resource that may be null, as may its
 * payload; nothing in this class launches a request or writes them, so they are filled through the
 * public fields.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.repository.AdditionalFieldRepository
import com.galnozo.wtm.network.models.authCookies.AuthCookiesData
import com.galnozo.wtm.network.models.login.LoginData
import com.galnozo.wtm.network.models.userProfile.UserProfileData

/**
 * Registration with extra fields, profile edits and the auth cookies; each result is published to
 * its own LiveData.
 */
class AdditionalFieldViewModel(val repository: AdditionalFieldRepository) : ViewModel() {
    val profileResult = MutableLiveData<Resource<UserProfileData?>?>()
    val registerResult = MutableLiveData<Resource<LoginData?>?>()
    val cookiesResult = MutableLiveData<Resource<AuthCookiesData?>?>()
}
