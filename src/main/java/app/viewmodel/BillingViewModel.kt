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
        /**
         * The outer Resource is nullable too, so this holder can be set to null.
         */
        val billingDetailsLiveData = MutableLiveData<Resource<UserProfileData?>?>()

        /**
         * Returns the Job. name is the endpoint and address the user's token, passed on unchanged.
         */
        fun updateBillingDetails(name: String, address: String, billingParams: HashMap<String, Any>) =
            viewModelScope.launch {
                billingDetailsLiveData.value =
                    repository.updateBillingDetails(name, address, billingParams)
            }

    }
