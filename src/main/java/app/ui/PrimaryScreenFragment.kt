/*
 * Shows who is logged in and lets that user log out. onViewCreated sets up the title bar and wires
 * the log-out button to a confirmation dialog whose yes button goes to LogoutDialogListener, then
 * fills in the user text through refreshUserInfo. refreshUserInfo reads the stored login state
 * afresh each time it runs, so calling it again after the login changes updates the texts,
 * isLoggedIn and the button.
 */
package app.ui

import android.app.AlertDialog
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.network.ApiService
import app.repository.HomeRepository
import app.ui.listeners.TitleBarListener
import app.viewmodel.HomeViewModel
import app.viewmodel2.BaseProductFragment
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.FragmentPrimaryScreenBinding

/**
 * The primary screen the side menu's openPrimaryScreen opens; no menu row leads here yet. It greets
 * the user ("Hi" and the name, or Guest) with the e-mail, and offers a logged-in user the log-out
 * (LogoutDialogListener).
 */
class PrimaryScreenFragment : BaseProductFragment<FragmentPrimaryScreenBinding, HomeViewModel, HomeRepository>(), TitleBarListener {
    lateinit var defaultData: DefaultData
    /**
     * Only refreshUserInfo changes this value, and it stays false until the view is first created.
     */
    var isLoggedIn = false
    /**
     * A new dialog is assigned on each log-out tap, so this holds the latest one; reading it
     * before the first tap throws UninitializedPropertyAccessException.
     */
    lateinit var mDialog: AlertDialog

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPrimaryScreenBinding =
        FragmentPrimaryScreenBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): HomeRepository = HomeRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * Gives callers outside this class access to viewModel.
     */
    fun getHomeViewModel(): HomeViewModel = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.myAccount))
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.btnLogout.setButtonText(getString(R.string.logout))
        binding.btnLogout.setOnClickListener {
            mDialog = AlertDialog.Builder(requireContext())
                .setMessage(R.string.want_to_logout)
                .setPositiveButton(R.string.yes, LogoutDialogListener(this))
                .setNegativeButton(R.string.cancel, null)
                .create()
            mDialog.show()
        }
        refreshUserInfo()
    }

    /** Shows the stored login: "Hi" and the name with the e-mail, or "Hi Guest"; log-out only when logged in. */
    fun refreshUserInfo() {
        isLoggedIn = ApiData.getInstance().isLoggedIn(requireContext())
        // A logged-in profile with no name still gets the guest string after the greeting, and a
        // logged-out user always gets an empty e-mail line.
        val profile = if (isLoggedIn) ApiData.getInstance().getUserProfile(requireContext()) else null
        binding.tvUserName.text = getString(R.string.hi) + " " + (profile?.name ?: getString(R.string.guest))
        binding.tvUserEmail.text = profile?.email.orEmpty()
        binding.btnLogout.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
}
