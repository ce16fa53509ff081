/*
 * Holds the profile screen's LiveData. The extension fetch functions fill userProfile and
 * countries. editProfile fills updatedProfile by sending the edited fields through
 * BaseRepository.apiCall.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.EditUserProfileCoroutine
import app.repository.ProfileRepository
import app.viewmodel2.BaseRepository
import app.network.Resource
import com.galnozo.wtm.network.models.changePassword.ChangePasswordData
import com.galnozo.wtm.network.models.countries.CountryData
import com.galnozo.wtm.network.models.userProfile.UserProfileData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.util.HashMap

class ProfileViewModel(val repository: ProfileRepository) : ViewModel() {

    val userProfile = MutableLiveData<Resource<UserProfileData>>()
    val changePassword = MutableLiveData<Resource<ChangePasswordData>>()
    val updatedProfile = MutableLiveData<Resource<UserProfileData>>()
    val countries = MutableLiveData<Resource<CountryData>>()

    /**
     * Starts the edit without returning the Job. editProfile launches a second coroutine of its
     * own, so the outer coroutine finishes at once.
     */
    fun saveProfile(
        locationRoot: String?,
        token: String,
        formerFields: HashMap<String, Any>?
    ) {
        viewModelScope.launch {
            editProfile(locationRoot, token, formerFields)
        }
    }

    fun editProfile(
        locationRoot: String?,
        token: String,
        formerFields: HashMap<String, Any>?
    ): Job {
        return viewModelScope.launch {
            updatedProfile.value = BaseRepository.apiCall {
                // locationRoot and formerFields must not be null. A null makes !! throw
                // NullPointerException inside the launched coroutine, before updatedProfile is
                // set.
                EditUserProfileCoroutine(repository, locationRoot!!, token, formerFields!!)
            }
        }
    }

}
