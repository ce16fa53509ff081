/*
 * Wires the my-apps view to this fragment for its log-out button and title bar, and makes the
 * fragment the view model's listener. The paged app list comes from the view model's logoutState
 * flow. That flow is collected for the view's lifetime and each PagingData is handed to the
 * adapter. Log-out runs in the view's scope, and logoutResult decides the outcome: success empties
 * ApiConfig.accessToken and removes this fragment from HomeActivity, while failure shows the
 * error's message.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.checkout.MyAppsCallback
import app.network.ApiService
import app.network.Resource
import app.repository.MyAppsRepository
import app.shop.ShopUtils
import app.ui.listeners.TitleBarListener
import app.viewmodel.MyAppsViewModel
import app.viewmodel.myAppsLogoutFetch
import app.viewmodel2.BaseProductFragment
import com.galnozo.wtm.databinding.FragmentMyAppsBinding
import com.galnozo.wtm.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import config.ApiConfig
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import listener.MyAppsListener

/**
 * My apps, opened from the settings' switch-store row: the apps the platform account holds. A tap
 * on one opens it: its credentials and name are saved (the settings show the name) and the app
 * starts over on its home. The log-out button ends the platform account's session: the platform
 * revokes its token (ApiConfig.accessToken), the app clears it and leaves the screen.
 */
class MyAppsFragment : BaseProductFragment<FragmentMyAppsBinding, MyAppsViewModel, MyAppsRepository>(),
    MyAppsCallback, MyAppsListener, TitleBarListener {

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMyAppsBinding =
        FragmentMyAppsBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): MyAppsRepository = MyAppsRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<MyAppsViewModel> = MyAppsViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsMyAppsView.setMyAppsCallback(this)
        binding.amsMyAppsView.setTitleBarListener(this)
        // Set again on every new view, so it always points at this fragment.
        viewModel.listener = this
        // A tap saves the app's credentials and name, storing missing values as empty strings,
        // then resets HomeActivity to its home.
        val adapter = MyAppsAdapter { app ->
            ShopUtils.saveCredentials(requireContext(), app.client_id.orEmpty(), app.client_secret.orEmpty(), app.app_name.orEmpty())
            (requireActivity() as HomeActivity).resetToHome()
        }
        binding.amsMyAppsView.appList.adapter = adapter
        // collectLatest cancels handing over an older PagingData once a newer one arrives;
        // collection ends with the view.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.logoutState.collectLatest { adapter.submitData(it) } }
        viewModel.logoutResult.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    // Cleared only after the platform confirms the log-out; a failed request keeps
                    // the token and the screen.
                    ApiConfig.accessToken = ""
                    (requireActivity() as HomeActivity).removeFragment(this)
                }
                is Resource.Failure -> showMessage(it.error?.message.orEmpty())
            }
        }
    }

    /** The view's log-out button. */
    override fun onMyAppsClick() {
        // Runs in the view's scope, so leaving the screen cancels a request still in flight.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.myAppsLogoutFetch() }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
}
