/*
 * Gives each screen a typed view binding and view model, built in onCreateView from hooks the
 * subclass supplies, and helpers that route navigation, title-bar buttons and system back to the
 * host activity; binding and viewModel throw if read before onCreateView.
 */
package app.viewmodel2

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.network.RemoteDataSource
import com.galnozo.wtm.ui.activities.AuthActivity
import com.galnozo.wtm.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Base of every screen: inflates its binding, builds its view model on its repository with
 * RepositoryViewModelFactory, and reaches the host (HomeActivity, or AuthActivity for the log-in
 * screens) for navigation.
 */
abstract class BaseProductFragment<B : ViewBinding, VM : ViewModel, R : BaseRepository> : Fragment() {
    lateinit var binding: B
    lateinit var viewModel: VM
    val remoteDataSource = RemoteDataSource()

    abstract fun getApplicationInstance(): Application

    abstract fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): B

    abstract fun getFragmentRepository(): R

    abstract fun getViewModelClass(): Class<VM>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = getFragmentBinding(inflater, container)
        // Because the provider is scoped to this fragment, it returns the same view model across
        // configuration changes; the factory, and with it a repository, is built on every call but
        // used only when no view model exists yet.
        viewModel = ViewModelProvider(this, RepositoryViewModelFactory(getFragmentRepository(), getApplicationInstance()))[getViewModelClass()]
        return binding.root
    }

    /** Opens fragment on top of this screen, so back returns here. */
    fun navigateTo(fragment: Fragment) {
        // Any host other than AuthActivity is cast to HomeActivity, so the screen must live in one
        // of the two.
        when (val host = requireActivity()) {
            is AuthActivity -> host.addFragment(fragment, true)
            else -> (host as HomeActivity).addFragment(fragment, true)
        }
    }

    /** BACK leaves fragment, MENU opens the side menu (which the log-in screens' host has not). */
    fun handleLeftButtonClick(button: AMSTitleBar.LeftButton, fragment: Fragment) {
        val host = requireActivity()
        // On the log-in host only BACK acts; MENU and NONE do nothing.
        if (host is AuthActivity) {
            if (button == AMSTitleBar.LeftButton.BACK) host.removeFragment(fragment)
            return
        }
        val home = host as HomeActivity
        when (button) {
            AMSTitleBar.LeftButton.BACK -> home.removeFragment(fragment)
            AMSTitleBar.LeftButton.MENU -> home.openSideMenu()
            AMSTitleBar.LeftButton.NONE -> {}
        }
    }

    /** Makes the system back leave this screen, as its title bar's BACK does. */
    fun leaveOnBackPress() {
        // Bound to this fragment's lifecycle, so it acts only while the fragment is started and is
        // removed when the fragment is destroyed; unlike the other helpers, it has no AuthActivity
        // branch.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                (requireActivity() as HomeActivity).removeFragment(this@BaseProductFragment)
            }
        })
    }

    open fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
