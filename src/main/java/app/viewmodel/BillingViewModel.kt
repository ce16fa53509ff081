/*
 * Keeps the result of a billing-details update for observing screens: updateBillingDetails
 * launches a coroutine in viewModelScope, waits for the repository call and stores its Resource in
 * billingDetailsLiveData.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.BillingRepository
import app.viewmodel2.BaseRepository
import app.network.Resource
import com.galnozo.wtm.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch
import java.util.HashMap

class BillingViewModel(private val repository: BillingRepository) :
    ViewModel() {
        val billingDetailsLiveData = MutableLiveData<Resource<UserProfileData?>?>()

        /**
         * Returns the Job. url and the user's token are passed on unchanged.
         */
        fun updateBillingDetails(url: String, token: String, billingParams: HashMap<String, Any>) =
            viewModelScope.launch {
                // Assigning value directly works because viewModelScope runs on the main thread;
                // if the ViewModel is cleared first, the coroutine is cancelled and nothing is
                // stored.
                billingDetailsLiveData.value =
                    repository.updateBillingDetails(url, token, billingParams)
            }

    }
