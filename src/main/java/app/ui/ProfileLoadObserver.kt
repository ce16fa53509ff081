/*
 * Handles the log-in result. Null values and non-success results are ignored. On success, it
 * stores the returned value as JSON through the shared ApiData instance and then asks the
 * LoginViewModel for the user profile, authorised with the fragment's login token.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import com.galnozo.wtm.R
import app.network.Resource
import com.google.gson.Gson
import com.galnozo.wtm.network.ApiData
import app.viewmodel.LoginViewModel

class ProfileLoadObserver(
    private val fragment: LoginFragment
) : Observer<Resource<Any?>?> {

    override fun onChanged(it: Resource<Any?>?) {
        if (it != null) {
            if (it is Resource.Success) {
                // The shared ApiData instance is created here on first use, so the save below
                // always has an instance.
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val apiData = ApiData.instance!!
                apiData.saveJson(
                    fragment.requireContext(),
                    Gson().toJson(it.value)
                )
            // The profile request starts only after the log-in is saved, with its token.
            val viewModel = fragment.viewModel as LoginViewModel
            // Default data with no profile endpoint URL ends the log-in with the generic error.
            val apiUrl = fragment.defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl
            if (apiUrl == null) {
                fragment.binding.progressBar.visibility = View.GONE
                fragment.showMessage(fragment.getString(R.string.some_error_occured))
                return
            }
            // The header joins token_type and access_token with one space, so "Bearer" and "abc"
            // give "Bearer abc".
            val tokenString =
                fragment.loginData.token_type + ' ' + fragment.loginData.access_token
            viewModel.getUserProfile(apiUrl, tokenString)
            }
        }
    }
}
