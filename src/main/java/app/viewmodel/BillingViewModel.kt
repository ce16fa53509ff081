package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.ApiRepository2
import app.viewmodel2.BaseRepository
import app.network.Resource
import com.galnozo.wtm.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch
import java.util.HashMap

class BillingViewModel(private val repository: ApiRepository2) :
    ViewModel() {
        /**
         * The outer Resource is nullable too, so this holder can be set to null.
         */
        val billingDetailsLiveData = MutableLiveData<Resource<UserProfileData?>?>()

        /**
         * Returns the Job. Name and address may be null and are passed on unchanged.
         */
        fun updateBillingDetails(name: String?, address: String?, billingParams: HashMap<String, Any>) =
            viewModelScope.launch {
                billingDetailsLiveData.value = BaseRepository.safeApiCall {
                    repository.updateBillingDetails(name, address, billingParams)
                }
            }

    }
