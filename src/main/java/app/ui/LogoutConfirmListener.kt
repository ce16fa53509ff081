/*
 * Handles confirmation of logout. It clears the login flag and the stored login, profile, billing
 * and shipping data, marks the shared view model as logged out, overwrites the API token and
 * returns the home activity to its start. When the store requires sign-in, it then blocks browsing
 * and shows the login prompt, before it runs the callback and closes the dialog.
 */
package app.ui

import android.content.DialogInterface
import com.bumptech.glide.manager.SharedPreferencesHelper
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.ui.activities.HomeActivity

class LogoutConfirmListener(val owner: ProfileFragment, val onLogoutSuccess: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        SharedPreferencesHelper.putBoolean("isLoggedIn", false, owner.requireContext())

        SharedPreferencesHelper.remove(owner.requireContext(), "login_data")
        SharedPreferencesHelper.remove(owner.requireContext(), "user_profile_data")
        SharedPreferencesHelper.remove(owner.requireContext(), "local_billing_data")
        SharedPreferencesHelper.remove(owner.requireContext(), "local_shipping_data")

        owner.toggleStateViewModel.loggedOut.value = true

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }

        ApiData.instance!!.setToken(owner.requireContext(), "")

        (owner.requireActivity() as HomeActivity).resetToHome()

        // This is null when any level of the settings is missing, and then the prompt is skipped;
        // for example, 0 with store_authorization 1 blocks browsing and prompts, while 1 never
        // does.
        val guestBrowsing =
            owner.defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool?.toInt()

        // Only when the setting is present: stores that require sign-in send the user to the login screen
        if (guestBrowsing != null && guestBrowsing != 1 && owner.defaultData.store_authorization != 0) {
            owner.toggleStateViewModel.browsingAllowed.value = false
            (owner.requireActivity() as HomeActivity).showLoginPrompt()
        }

        // Runs after all state is reset but before the dialog is dismissed.
        onLogoutSuccess()

        owner.mDialog.dismiss()
    }
}
