/*
 * Builds the account screen: a view layout holding a title bar, a Compose area and a version
 * label, with the Compose area drawing a profile header and a list of menu rows. onViewCreated
 * loads the shared DefaultData, sets up the title bar from the fragment arguments and then hands
 * the fragment to ProfileContent, which reads the login flag from shared preferences and the user
 * profile from ApiData. The rows shown depend on that login flag, on DefaultData.service and on
 * the customer support add-on settings. Taps navigate to other fragments through navigateTo, and
 * back presses are handled by a callback registered in onCreate.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.currentStateAsState
import androidx.viewbinding.ViewBinding
import coil.compose.AsyncImage
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.ui.activities.HomeActivity
import app.viewmodel.ToggleStateViewModel
import app.viewmodel.ProfileViewModel
import app.viewmodel2.BaseProductFragment
import app.viewmodel2.BaseRepository
import app.repository.ProfileRepository
import app.network.ApiService
import app.databinding.ProfileBinding
import app.ui.listeners.TitleBarListener
import app.theme.appFontFamily

/**
 * Fragment whose binding, repository and view model type are supplied to the generic base class
 * through the overrides below; it also answers title bar button callbacks as a TitleBarListener.
 */
class ProfileFragment : BaseProductFragment<ViewBinding, ProfileViewModel, BaseRepository>(), TitleBarListener {
    /**
     * Assigned in onViewCreated before setContent runs, so ProfileContent can read it; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData

    /**
     * Scoped to the host activity, so fragments in the same activity get the same instance.
     */
    val toggleStateViewModel: ToggleStateViewModel by activityViewModels()

    /**
     * The base class takes the Application from here; requireActivity throws if the fragment is
     * not attached.
     */
    override fun getApplicationInstance(): Application {
        return requireActivity().application
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): ViewBinding {
        // Inflates without attaching to the container (attachToRoot false); the base class decides
        // where the root goes.
        val rootView = inflater.inflate(R.layout.fragment_profile_compose, container, false)
        val titleBar = rootView.findViewById<com.obvomex.baselibrary.titlebar.AMSTitleBar>(R.id.ams_title_bar)
        val composeView = rootView.findViewById<androidx.compose.ui.platform.ComposeView>(R.id.compose_view)
        val versionName = rootView.findViewById<android.widget.TextView>(R.id.tv_version_name)

        // Each of the three views is required. A missing one fails fast here instead of failing
        // later in onViewCreated.
        if (titleBar == null || composeView == null || versionName == null) {
            // Report the first view that is missing
            val missingId = when {
                titleBar == null -> R.id.ams_title_bar
                composeView == null -> R.id.compose_view
                else -> R.id.tv_version_name
            }
            // getResourceName returns the full "package:type/entry" form, so the message shows
            // which layout id could not be found.
            val idName = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $idName")
        }

        // The cast requires the layout root to be a ConstraintLayout; any other root type throws
        // ClassCastException here.
        return ProfileBinding(rootView as ConstraintLayout, titleBar, composeView, versionName)
    }

    override fun getFragmentRepository(): BaseRepository {
        // remoteDataSource comes from the base class; the ApiService it builds is the repository's
        // only dependency.
        return ProfileRepository(remoteDataSource.buildApi(ApiService::class.java))
    }

    override fun getViewModelClass(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }

    @Composable
    fun ProfileMenuItem(iconRes: Int, iconUrl: String = "", title: String, onClick: () -> Unit) {
        Row(
            modifier = Modifier
                .padding(16.dp, 0.dp, 16.dp, 9.dp)
                .fillMaxWidth()
                .border(BorderStroke(1.dp, colorResource(R.color.white_eight)), RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(R.color.white))
                .clickable { onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A remote icon replaces the drawable when one is given
            if (iconUrl.isEmpty()) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = "",
                    modifier = Modifier.padding(14.dp, 0.dp, 10.dp, 0.dp)
                )
            } else {
                AsyncImage(model = iconUrl, contentDescription = "")
            }
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.black),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = appFontFamily
            )
            // Trailing chevron, drawn the same way on every row that uses this helper.
            Image(
                painter = painterResource(R.drawable.ic_more_profile),
                contentDescription = "",
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 24.dp)
            )
        }
    }

    override fun onLeftButtonClick(titleBarLeftButton: AMSTitleBar.LeftButton) {
        // Delegates to the base class helper; the right button needs no handling, so its callback
        // is left empty.
        handleLeftButtonClick(titleBarLeftButton, this)
    }

    override fun onRightButtonClick(titleBarRightButton: AMSTitleBar.RightButton) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as the lifecycle owner, so the callback is active only
        // while the fragment is started and is removed when it is destroyed. Because it is created
        // enabled, it takes back presses away from the activity's default handling.
        activity?.onBackPressedDispatcher?.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        // Opened from the bottom bar ("fromBottom" true), back closes the activity
                        // and the ones below it in its task through finishAffinity. Opened in any
                        // other way inside HomeActivity, the fragment is removed, and in other
                        // activities the back stack is popped.
                        if (requireActivity() is HomeActivity) {
                            if (arguments?.getBoolean("fromBottom") == true) {
                                requireActivity().finishAffinity()
                            } else {
                                (requireActivity() as HomeActivity).removeFragment(this@ProfileFragment)
                            }
                        } else {
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ApiData is created lazily here and again in ProfileContent, so whichever runs first
        // creates the instance.
        if (ApiData.instance == null) ApiData.instance = ApiData()
        defaultData = ApiData.instance!!.getDefaultData(requireContext())

        // Shadows the base property with the concrete type; it holds only if getFragmentBinding
        // above produced it.
        val binding = binding as ProfileBinding
        binding.tvVersionName.text = "Version 2.1.4"

        // Sets the default heading first; a non-empty "postTitle" argument replaces it below.
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.myAccount))
        binding.amsTitleBar.setTitleBarListener(this)

        // With no arguments the let block is skipped. With "fromBottom" present but false, no left
        // button is set here. If the host is not a HomeActivity, the cast throws and the catch
        // skips the rest of the block, including the postTitle heading.
        try {
            arguments?.let {
                if (!it.containsKey("fromBottom")) {
                    binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
                } else {
                    // From the bottom bar, the left button is a menu button only when HomeActivity
                    // reports the menu as enabled; otherwise there is no left button.
                    if (it.getBoolean("fromBottom")) {
                        if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                        }
                    }
                }

                // getString with a default returns "" when the value is null, so the isNotEmpty
                // check covers both a missing and an empty title.
                if (it.containsKey("postTitle")) {
                    val title = it.getString("postTitle", "")
                    if (title.isNotEmpty()) binding.amsTitleBar.setTitleBarHeading(title)
                }
            }
        } catch (_: Exception) {
        }

        // Composition starts only after defaultData and the title bar are ready.
        binding.composeView.setContent {
            ProfileContent(this@ProfileFragment)
        }
    }


    lateinit var mDialog: AlertDialog

    companion object {

        @Composable
        fun ProfileContent(fragment: ProfileFragment) {
            // Remembered without a key but reassigned from shared preferences on every
            // recomposition, so the flag follows the stored value each time this function runs.
            val isLoggedIn = remember { mutableStateOf(false) }
            val context = fragment.requireContext()
            isLoggedIn.value = context.getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
                .getBoolean("isLoggedIn", false)

            if (ApiData.instance == null) ApiData.instance = ApiData()
            ApiData.instance!!.getUserProfile(fragment.requireContext())

            // Read again each time the screen resumes, so a log-in made from it (in the log-in
            // screen's activity) shows on return.
            val lifecycleState by fragment.lifecycle.currentStateAsState()
            // Keyed on the lifecycle state, so the profile is read again on each state change, for
            // example when the fragment moves to RESUMED.
            val userProfileData = remember(lifecycleState) {
                if (ApiData.instance == null) ApiData.instance = ApiData()
                mutableStateOf(ApiData.instance!!.getUserProfile(fragment.requireContext()))
            }

            // Worked out with the profile, from the login state then. When both first and last
            // name are empty, name is used (or "" if null); otherwise "Ann" and "Lee" give "Ann
            // Lee". Logged out shows the guest string.
            val userName = remember(lifecycleState) {
                val userData = userProfileData.value
                mutableStateOf(
                    if (isLoggedIn.value) {
                        if (userData != null) {
                            if (userData.first_name.isNullOrEmpty() && userData.last_name.isNullOrEmpty()) {
                                userData.name ?: ""
                            } else userData.first_name + " " + userData.last_name
                        } else ""
                    } else fragment.getString(R.string.guest)
                )
            }

            Column(
                modifier = Modifier
                    .padding(0.dp, 0.dp, 0.dp, 0.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // Profile header card
                Row(
                    modifier = Modifier
                        .padding(16.dp, 16.dp, 16.dp, 9.dp)
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, colorResource(R.color.white_eight)), RoundedCornerShape(10.dp))
                        .clip(RoundedCornerShape(10.dp))
                        .background(colorResource(R.color.white))
                        .clickable {
                            // A tap on the header opens the login prompt only while logged out;
                            // once logged in, the tap does nothing.
                            if (!isLoggedIn.value) (fragment.requireActivity() as HomeActivity).showLoginPrompt()
                        }
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_profile_default),
                        contentDescription = "",
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 33.3.dp)
                    )
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 29.dp)
                            .weight(1f)
                    ) {
                        Text(
                            text = userName.value,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = appFontFamily
                        )
                        Text(
                            text = if (isLoggedIn.value) {
                                userProfileData.value?.email ?: ""
                            } else fragment.getString(R.string.Login),
                            modifier = Modifier.padding(0.dp, 4.dp, 0.dp, 0.dp),
                            color = colorResource(R.color.grey_1),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = appFontFamily
                        )
                    }
                    Image(
                        painter = painterResource(R.drawable.ic_more_profile),
                        contentDescription = "",
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 47.3.dp)
                    )
                }

                // Logged-in users always get the change password row. The rewards, orders and
                // address rows appear only when defaultData.service equals 5.
                if (isLoggedIn.value) {
                    if (fragment.defaultData.service == 5) {
                        // Reward points balance
                        Row(
                            modifier = Modifier
                                .padding(16.dp, 0.dp, 16.dp, 9.dp)
                                .fillMaxWidth()
                                .border(BorderStroke(1.dp, colorResource(R.color.white_eight)), RoundedCornerShape(10.dp))
                                .clip(RoundedCornerShape(10.dp))
                                .background(colorResource(R.color.white)),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_rewards_new),
                                contentDescription = "",
                                modifier = Modifier.padding(14.dp, 0.dp, 10.dp, 0.dp)
                            )
                            Text(
                                text = fragment.getString(R.string.rewards),
                                modifier = Modifier.weight(1f),
                                color = colorResource(R.color.black),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = appFontFamily
                            )
                            // No profile shows an empty label; otherwise the balance is followed
                            // by " pts", so a balance of 120 shows "120 pts" and 0 shows "0 pts".
                            val points = if (userProfileData.value != null) {
                                if (userProfileData.value?.ams_rewards_points_balance == 0) "0 pts"
                                else "${userProfileData.value?.ams_rewards_points_balance} pts"
                            } else ""
                            Text(
                                text = points,
                                modifier = Modifier.padding(horizontal = 14.dp, vertical = 22.3.dp),
                                color = colorResource(R.color.greyish),
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = appFontFamily
                            )
                        }

                        fragment.ProfileMenuItem(
                            iconRes = R.drawable.ic_orders_profile_new,
                            title = fragment.getString(R.string.orders),
                            onClick = {
                                fragment.navigateTo(MyOrdersFragment())
                            })

                        fragment.ProfileMenuItem(
                            iconRes = R.drawable.ic_address_profile,
                            title = fragment.getString(R.string.address),
                            onClick = {
                                fragment.navigateTo(CheckoutAddressFragment())
                            })
                    }

                    fragment.ProfileMenuItem(
                        iconRes = R.drawable.ic_change_password_profile,
                        title = fragment.getString(R.string.title_change_password),
                        onClick = {
                            fragment.navigateTo(ChangePasswordFragment())
                        })
                }

                // Chat entry from the customer support add-on
                val customerSupportModules =
                    fragment.defaultData.theme?.subscription_add_ons?.customer_support_modules
                var chatTitle = "Chat"
                var chatIconUrl = ""
                var showChat = false
                // The chat row appears only when the add-on status is 1, showChatLinkInProfile is
                // 1, the module list is not empty and at least one module has module_status 1.
                // Until then showChat stays false.
                if (fragment.defaultData.theme?.subscription_add_ons?.customer_support_modules?.status == 1) {
                    if (fragment.defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showChatLinkInProfile == 1) {
                        if (!customerSupportModules?.data.isNullOrEmpty()) {
                            // The two !! operators come right after the non-empty check above;
                            // any() returns true once it finds an active module.
                            showChat = customerSupportModules!!.data!!.any { it.module_status == 1 }
                            if (showChat) {
                                // A custom link text replaces the default "Chat" title only when
                                // it is not empty.
                                if (!customerSupportModules.chatSetting?.chatLinkTextInProfile.isNullOrEmpty()) {
                                    chatTitle = customerSupportModules.chatSetting?.chatLinkTextInProfile ?: chatTitle
                                }
                                // Joins the data fields with slashes and adds a trailing slash.
                                // With aws_url A, user_id U, app_id P and flaticon folder F, an
                                // icon name of "chat.png" gives "A/U/P/F/chat.png".
                                val iconBaseUrl =
                                    "${fragment.defaultData.aws_url}/${fragment.defaultData.user_id}/${fragment.defaultData.app_id}/${fragment.defaultData.aws_directory?.icons?.flaticon}/"
                                // Without an icon name, chatIconUrl stays empty and
                                // ProfileMenuItem falls back to ic_chat_profile_new.
                                if (!customerSupportModules.chatSetting?.chatLinkIconNameInProfile.isNullOrEmpty()) {
                                    chatIconUrl =
                                        iconBaseUrl + customerSupportModules.chatSetting?.chatLinkIconNameInProfile
                                }
                            }
                        }
                    }
                }

                // The row opens SupportFragment using the title and icon chosen above.
                if (showChat) {
                    fragment.ProfileMenuItem(
                        iconRes = R.drawable.ic_chat_profile_new,
                        iconUrl = chatIconUrl,
                        title = chatTitle,
                        onClick = {
                            fragment.navigateTo(SupportFragment())
                        })
                }

                // Settings is shown in every state, whether logged in or not.
                fragment.ProfileMenuItem(
                    iconRes = R.drawable.ic_setting_profile_new,
                    title = fragment.getString(R.string.settings),
                    onClick = {
                        fragment.navigateTo(SettingsFragment())
                    })

                // Logout appears only for logged-in users. The click handler gets the userName and
                // isLoggedIn state holders together with the fragment.
                if (isLoggedIn.value) {
                    Row(
                        modifier = Modifier
                            .padding(16.dp, 0.dp, 16.dp, 9.dp)
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, colorResource(R.color.white_eight)), RoundedCornerShape(10.dp))
                            .clip(RoundedCornerShape(10.dp))
                            .background(colorResource(R.color.white))
                            .clickable {
                                // The dialog is kept on the fragment; because it cannot be
                                // cancelled, only Yes or Cancel closes it.
                                LogoutDialogShower(userName, isLoggedIn, fragment)()
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_logout_profile_new),
                            contentDescription = "",
                            modifier = Modifier.padding(14.dp, 0.dp, 10.dp, 0.dp)
                        )
                        Text(
                            text = fragment.getString(R.string.logout),
                            modifier = Modifier.weight(1f),
                            color = colorResource(R.color.greyish),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = appFontFamily
                        )
                        Image(
                            painter = painterResource(R.drawable.ic_more_profile),
                            contentDescription = "",
                            modifier = Modifier.padding(horizontal = 14.dp, vertical = 24.dp)
                        )
                    }
                }
            }
        }
    }


}
