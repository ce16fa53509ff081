/*
 * Handles the click of a logout dialog shown by PrimaryScreenFragment. It clears the login flag,
 * the stored user, billing and shipping data and the auth cookies. It also resets the header to a
 * guest greeting and tells the view model and HomeActivity about the logout. When guest browsing
 * is not allowed and store authorization is nonzero, it hides the bottom bar and shows a login
 * prompt. The `which` argument is not read, so any button runs this.
 */
package app.ui

import android.content.DialogInterface
import com.bumptech.glide.manager.SharedPreferencesHelper
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.ui.activities.HomeActivity
import databinding.FragmentPrimaryScreenBinding

class LogoutDialogListener(val fragment: PrimaryScreenFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val context = fragment.requireContext()
        SharedPreferencesHelper.putBoolean("isLoggedIn", false, context)

        SharedPreferencesHelper.remove(context, "login_data")

        SharedPreferencesHelper.remove(context, "user_profile_data")

        SharedPreferencesHelper.remove(context, "local_billing_data")

        SharedPreferencesHelper.remove(context, "local_shipping_data")

        // Built as the "hi" string, a space, then the "guest" string.
        val guestMessage = fragment.getString(R.string.hi) + " " + fragment.getString(R.string.guest)
        (fragment.binding as FragmentPrimaryScreenBinding).tvUserName.text = guestMessage

        (fragment.binding as FragmentPrimaryScreenBinding).tvUserEmail.text = ""
        fragment.isLoggedIn = false

        // Setting loggedOut lets observers of the home view model react to the logout.
        fragment.getHomeViewModel().loggedOut.value = true
        fragment.refreshUserInfo()

        // Creates the ApiData singleton on first use before the cookies are removed through it.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }

        ApiData.instance!!.removeValue(context, "auth_cookies")

        (fragment.requireActivity() as HomeActivity).onLogout()

        val guestBrowsingAllowed = fragment.defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool
        // A null setting skips the prompt; a setting of 0 with store_authorization 1 hides the bar
        // and shows the login prompt.
        if (guestBrowsingAllowed != null && guestBrowsingAllowed.toInt() != 1) {
            if (fragment.defaultData.store_authorization != 0) {
                fragment.getHomeViewModel().bottomBarVisible.value = false
                (fragment.requireActivity() as HomeActivity).hideBottomBar()
                (fragment.requireActivity() as HomeActivity).showLoginPrompt()
            }
        }

        fragment.mDialog.dismiss()
    }
}
