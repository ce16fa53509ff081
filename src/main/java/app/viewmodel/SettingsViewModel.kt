/*
 * Holds the user profile as Resource-wrapped LiveData; deleteUserCoroutine also writes the delete
 * request's result here.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.repository.SettingsRepository
import com.galnozo.wtm.network.models.userProfile.UserProfileData

class SettingsViewModel(
    val repository: SettingsRepository
) : ViewModel() {
    val userProfile =
        MutableLiveData<Resource<UserProfileData>>()
}
