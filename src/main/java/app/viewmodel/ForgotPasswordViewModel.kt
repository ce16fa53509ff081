/*
 * Carries its ForgotPasswordRepository and a nullable LiveData slot for the reset answer; nothing
 * here sends the request or sets the slot.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.repository.ForgotPasswordRepository
import com.galnozo.wtm.network.models.forgotPassword.ForgotPasswordData

class ForgotPasswordViewModel(val repository: ForgotPasswordRepository) : ViewModel() {
    val forgotPasswordResult = MutableLiveData<Resource<ForgotPasswordData>?>()
}
