/*
 * Builds the settings screen and handles the actions its rows trigger. onViewCreated reads the
 * cached default app data and the "CMS_SHARED_PREFERENCES" file to decide which rows (store, chat,
 * language, terms, delete account) are shown, then registers this fragment as the settings view's
 * listener so row taps arrive in the open* and showDeleteConfirmation methods. Account deletion
 * runs in two steps: a bottom sheet slides in to confirm, and the view model's userProfile result
 * later clears the login preferences and raises accountDeleted on the activity-wide
 * ToggleStateViewModel. defaultData must be assigned in onViewCreated before any row action reads
 * it.
 */
package app.ui

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import androidx.activity.OnBackPressedCallback
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.adapters.LanguageAdapter
import app.network.ApiService
import app.network.Resource
import app.repository.SettingsRepository
import app.shop.HideAnimationListener
import app.shop.ShopUtils
import app.shop.ShowAnimationListener
import app.ui.listeners.SettingActionListener
import app.utils.ToastUtils
import app.viewmodel.SettingsViewModel
import app.viewmodel.ToggleStateViewModel
import app.viewmodel2.BaseProductFragment
import app.viewmodel2.BaseRepository
import app.ui.listeners.SwitchClickListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.galnozo.wtm.R
import com.galnozo.wtm.databinding.FragmentSettingsBinding
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.ui.activities.HomeActivity

/**
 * binding, viewModel and remoteDataSource are not declared in this class; the four overrides below
 * supply the application, the inflated binding, the repository and the view model class they are
 * built from.
 */
class SettingsFragment : BaseProductFragment<ViewBinding, SettingsViewModel, BaseRepository>(), SettingActionListener {

    /**
     * Assigned only in onViewCreated. Reading it before that assignment, or after the ApiData call
     * threw, raises UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Scoped to the activity, so other fragments of the same activity see the accountDeleted value
     * set in the userProfile observer.
     */
    val toggleStateViewModel: ToggleStateViewModel by activityViewModels()

    /**
     * The cast holds because getFragmentBinding always inflates a FragmentSettingsBinding.
     */
    private val settingsBinding: FragmentSettingsBinding
        get() = binding as FragmentSettingsBinding

    override fun getApplicationInstance(): Application {
        return requireActivity().application
    }

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentSettingsBinding.inflate(inflater, container, false)
    }

    override fun getFragmentRepository(): BaseRepository {
        // The repository gets its ApiService from the remote data source, so every settings
        // request goes through that client.
        return SettingsRepository(remoteDataSource.buildApi(ApiService::class.java))
    }

    override fun getViewModelClass(): Class<SettingsViewModel> {
        return SettingsViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so it only takes back presses while
        // the fragment is started and is removed when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        // Inside HomeActivity the activity removes this fragment itself; under any
                        // other host the back stack is popped. Any exception is printed, so a back
                        // press does not crash.
                        if (requireActivity() is HomeActivity) {
                            (requireActivity() as HomeActivity).removeFragment(this@SettingsFragment)
                        } else {
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (e : Exception){
                        e.printStackTrace()
                    }
                }
            })
    }

    override fun openAboutScreen(){
        navigateTo(AboutFragment())
    }

    override fun onTitleBarAction(action: AMSTitleBar.LeftButton) {
        // Left title bar buttons are handled by the shared handleLeftButtonClick, with this
        // fragment as the target.
        handleLeftButtonClick(action, this)
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, so the switch follows a change the user made in system
        // settings after openNotificationSettings.
        val notiSettingsSwitchValue = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        settingsBinding.amsSettingView.setNotificationSwitch(notiSettingsSwitchValue)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try{
            // instance is read with !! right after getInstance(). If it is null, or loading
            // throws, the outer catch prints the error, defaultData stays unassigned and
            // setSettingListener is skipped.
            ApiData.getInstance()
            defaultData = ApiData.instance!!.getDefaultData(requireContext())
            try {
                // Check if argument is from bottom navigation
                val bundle = arguments
                // "fromBottom" = true sets the left button to MENU or NONE from the activity's
                // menu flag. The cast requires a HomeActivity host; a failure is swallowed by the
                // empty catch below, and the title step is skipped as well.
                if (bundle != null && bundle.containsKey("fromBottom") &&
                    bundle.getBoolean("fromBottom")) {
                    val menuEnabled = (requireActivity() as HomeActivity).isMenuEnabled()
                    when (menuEnabled) {
                        true->settingsBinding.amsSettingView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        false->settingsBinding.amsSettingView.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                }
                try {
                    // The heading changes only when "postTitle" holds a non-null string.
                    if (bundle != null && bundle.containsKey("postTitle")) {
                        val title = bundle.getString("postTitle")
                        if (title != null)
                            settingsBinding.amsSettingView.setTitleHeading(title)
                    }
                }catch (e : Exception){
                    e.printStackTrace()
                }

            }catch (e : Exception){

            }
            // Sits in the same try as the data load, so row taps reach this fragment only if
            // defaultData was loaded.
            settingsBinding.amsSettingView.setSettingListener(this)
        }catch (e : Exception){
            e.printStackTrace()
        }
        // A missing key yields "", and "0" is also treated as no merged name; in both cases the
        // view keeps its own label.
        val mergedAppName = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("MergeAppName","").toString()
        if (mergedAppName.isNotEmpty() && mergedAppName.isNotEmpty() && mergedAppName != "0"){
            settingsBinding.amsSettingView.setMergeAppName(mergedAppName)
        }
        // The about row is shown for every configuration.
        settingsBinding.amsSettingView.aboutRow!!.visibility = View.VISIBLE
        // The store row needs both the multisite feature at status 1 and a non-empty
        // connected-store list. For example, status 1 with an empty list still hides it.
        if (defaultData.theme?.subscription_add_ons?.multisite_support_feature?.status == 1) {
            val multisiteConnectedStores = defaultData.multisite_connected_stores
            if (!multisiteConnectedStores.isNullOrEmpty()) {
                val switchToStoreTxt = getString(R.string.site)
                settingsBinding.amsSettingView.storeRow!!.visibility = View.VISIBLE
                settingsBinding.amsSettingView.storeLabel?.text = switchToStoreTxt
                // Switching the store opens My apps: the apps the platform account holds.
                settingsBinding.amsSettingView.storeRow!!.setOnClickListener { navigateTo(MyAppsFragment()) }
            } else {
                settingsBinding.amsSettingView.storeRow!!.visibility = View.GONE
            }
        } else {
            settingsBinding.amsSettingView.storeRow!!.visibility = View.GONE
        }
        try {
            // The chat row needs customer support modules at status 1, showChatLinkInSettings at 1
            // and at least one module with module_status 1. A thrown error inside this try also
            // skips the language block below.
            if (defaultData.theme?.subscription_add_ons != null) {
                val customerSupportModule=defaultData.theme?.subscription_add_ons?.customer_support_modules
                if (defaultData.theme?.subscription_add_ons?.customer_support_modules?.status == 1) {
                    if ((defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showChatLinkInSettings == 1)) {
                        var showModuleOption = false
                        if (customerSupportModule?.data?.isNotEmpty() == true) {
                            // Stops at the first enabled module. For statuses [0, 1, 0] the loop
                            // sets the flag on the second entry and exits.
                            for (details in customerSupportModule.data!!) {
                                if (details.module_status == 1) {
                                    showModuleOption = true
                                    break
                                }
                            }
                        }
                        // A null chat setting or null text becomes "", which leaves the label text
                        // untouched.
                        val chatLinktextInSettings =  customerSupportModule?.chatSetting?.chatLinkTextInSettings ?: ""
                        if (chatLinktextInSettings.isNotEmpty()) {
                            if (showModuleOption) {
                                settingsBinding.amsSettingView.chatRow!!.visibility = View.VISIBLE
                                if(chatLinktextInSettings.isNotEmpty()){
                                    settingsBinding.amsSettingView.chatLabel!!.text = chatLinktextInSettings
                                }
                            } else {
                                settingsBinding.amsSettingView.chatRow!!.visibility = View.GONE
                            }

                        } else {
                            settingsBinding.amsSettingView.setChatVisible(showModuleOption)
                        }
                        settingsBinding.amsSettingView.setChatVisible(showModuleOption)
                    }else{
                        settingsBinding.amsSettingView.setChatVisible(false)
                    }
                }else{
                    settingsBinding.amsSettingView.setChatVisible(false)
                }
                // These language checks run only when subscription_add_ons is non-null; otherwise
                // the row keeps its layout visibility.
                if (defaultData.theme?.subscription_add_ons?.language_support_feature != null) {
                    if (defaultData.theme?.subscription_add_ons?.language_support_feature?.status == 1) {
                        val languageSelected =requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                            .getString("language", "").toString()

                        // On the first visit with the feature on, "English (UK)" is written back
                        // to the preferences, so openLanguagePicker later finds it as the stored
                        // choice.
                        if (languageSelected.isEmpty()) {
                            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                                .edit().putString("language", "English (UK)").apply()
                            settingsBinding.amsSettingView.languageRow!!.visibility = View.VISIBLE
                            settingsBinding.amsSettingView.languageLabel?.text = "English (UK)"
                        } else {
                            settingsBinding.amsSettingView.languageRow!!.visibility = View.VISIBLE
                            settingsBinding.amsSettingView.languageLabel?.text = languageSelected
                        }
                    } else {
                        settingsBinding.amsSettingView.languageRow!!.visibility = View.GONE
                    }

                } else {
                    settingsBinding.amsSettingView.languageRow!!.visibility = View.GONE
                }
            }
        }catch (e : Exception){
            e.printStackTrace()
        }

        // openTermsAndConditions reads this URL with !!, so the row it is opened from is shown
        // only when the URL is non-null and non-empty.
        if (defaultData.theme?.app_settings?.general_settings
                ?.website_terms_conditions_page_url.isNullOrEmpty()){
            settingsBinding.amsSettingView.termsRow!!.visibility = View.GONE
        }else{
            settingsBinding.amsSettingView.termsRow!!.visibility = View.VISIBLE
        }

        // The delete row is only ever made visible here; when logged out it keeps the layout's own
        // visibility.
        val isLoggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getBoolean("isLoggedIn", false)

        if (isLoggedIn) settingsBinding.amsSettingView.deleteAccountRow?.visibility = View.VISIBLE

        // Bound to the view's lifecycle, so results arriving after the view is destroyed are not
        // delivered. Any non-null result hides the progress bar first.
        viewModel.userProfile.observe(viewLifecycleOwner, Observer { result ->
            result?.let {
                settingsBinding.progressBar.visibility = View.GONE // Hide loading indicator

                when (result) {
                    is Resource.Success -> {
                        // hiding dialog
                        val bottomSheet = settingsBinding.bottomSheet.layoutDialogMain
                        // Moves the sheet down by its own height over 500 ms, and fillAfter keeps
                        // it there once the animation ends. For example, a 600 px tall sheet ends
                        // 600 px below its place.
                        val hideAnim = TranslateAnimation(
                            0f, 0f, 0f,
                            bottomSheet.height.toFloat()
                        )
                        hideAnim.setAnimationListener(HideAnimationListener(HideDialogCallback(this@SettingsFragment)))
                        hideAnim.duration = 500
                        hideAnim.fillAfter = true
                        bottomSheet.startAnimation(hideAnim)

                        // logging out
                        com.bumptech.glide.manager.SharedPreferencesHelper.putBoolean("isLoggedIn", false, requireContext())
                        // Clears the login flag and the cached login and profile data before
                        // announcing the deletion, so observers of accountDeleted find the user
                        // already logged out.
                        com.bumptech.glide.manager.SharedPreferencesHelper.remove(requireContext(), "login_data")
                        com.bumptech.glide.manager.SharedPreferencesHelper.remove(requireContext(), "user_profile_data")
                        toggleStateViewModel.accountDeleted.value = true
                        // hide deactivate options from settings item
                        settingsBinding.amsSettingView.deleteAccountRow?.visibility = View.GONE
                    }
                    is Resource.Failure -> {
                        // With a null error, the null message converts to the text "null", and
                        // that is what the toast shows.
                        ToastUtils.makeToast(requireContext(), result.error?.message.toString()).show()
                    }
                    else -> {
                        // Do nothing in other states
                    }
                }
            }
        })
    }

    override fun openTermsAndConditions() {
        // The WebViewFragment receives the page in "url" and its heading in "postTitle".
        val termsFragment = WebViewFragment()
        val bundle = Bundle()
        val urlTermsConditions = defaultData.theme?.app_settings?.general_settings
            ?.website_terms_conditions_page_url
        bundle.putString("url",urlTermsConditions!!)
        bundle.putString("postTitle", getString(R.string.terms))
        termsFragment.arguments = bundle
        navigateTo(termsFragment)
    }

    override fun openNotificationSettings() {
        val context = requireContext()
        val intent = Intent()
        // Opens the system notification page for this app's package. The switch on this screen is
        // refreshed in onResume when the user returns.
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
        context.startActivity(intent)
    }

    override fun openSupportScreen() {
        val supportFragment = SupportFragment()
        val bundle = Bundle()
        bundle.putBoolean("fromBottom", false)
        bundle.putBoolean("fromStart", false)
        supportFragment.arguments = bundle
        navigateTo(supportFragment)
    }

    override fun showDeleteConfirmation() {
        // with() lets ivClose, btnContinue, languageRoot and layoutDialogMain resolve on the
        // bottom-sheet binding.
        with(settingsBinding.bottomSheet) {
            val close = ivClose
            val deleteButton = btnContinue

            deleteButton.setButtonText(resources.getString(R.string.delete))
            languageRoot.visibility = View.VISIBLE
            // Animate the bottom sheet
            val bottomSheet = layoutDialogMain
            bottomSheet.visibility = View.VISIBLE
            // Slides up from its own height to its resting place. If the sheet has not been laid
            // out yet, its height is 0, so the animation moves nothing and the sheet just appears.
            val showAnim = TranslateAnimation(
                    0f, 0f, bottomSheet.height.toFloat(), 0f
            )
            showAnim.setAnimationListener(ShowAnimationListener(DeleteCallback(this@SettingsFragment)))
            showAnim.duration = 500
            showAnim.fillAfter = true
            bottomSheet.startAnimation(showAnim)
            // Close goes through the activity's back dispatcher, the same path as a hardware back
            // press.
            close.setOnClickListener { requireActivity().onBackPressedDispatcher?.onBackPressed() }
            // The sheet always slides away on tap. The request is sent only when a network is
            // available; otherwise a toast is shown and nothing is sent.
            deleteButton.setOnClickListener {

                // Animate the bottom sheet
                val bottomSheet = layoutDialogMain
                val hideAnim = TranslateAnimation(
                        0f, 0f, 0f, bottomSheet.height.toFloat()
                )
                hideAnim.setAnimationListener(HideAnimationListener(HideDialogCallback(this@SettingsFragment)))
                hideAnim.duration = 500
                hideAnim.fillAfter = true
                bottomSheet.startAnimation(hideAnim)
                if (ShopUtils.isNetworkAvailable(requireContext())) {
                    SwitchClickListener(5, this@SettingsFragment).onClick(it)
                }else{
                    requireActivity().toast(getString(R.string.no_internet))
                }
            }
        }
    }

    /**
     * The store's customer languages, the stored one checked; choosing one stores its name as the
     * "language" the language row shows.
     */
    override fun openLanguagePicker() {
        val prefs = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val selected = prefs.getString("language", "")
        // Only a language whose name equals the stored "language" value is checked.
        val languages = ShopUtils.getCustomerLanguages().onEach { it.isChecked = it.name == selected }
        val list = RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }
        // The dialog is created before the adapter so that the selection callback can dismiss it.
        val dialog = AlertDialog.Builder(requireContext()).setTitle(R.string.language).setView(list).create()
        // A pick stores the language name, updates the row label at once and closes the dialog.
        val adapter = LanguageAdapter(languages) { language ->
            prefs.edit().putString("language", language.name).apply()
            settingsBinding.amsSettingView.languageLabel?.text = language.name
            dialog.dismiss()
        }
        list.adapter = adapter
        // The dismiss listener receives the adapter, so it runs however the dialog closes, whether
        // by a pick or by cancelling.
        dialog.setOnDismissListener(LanguageDialogDismissListener(adapter))
        dialog.show()
    }

}
