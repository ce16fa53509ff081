/*
 * Hosts a Compose form inside a view-based screen and drives log-in in two steps through the view
 * model: a log-in request answered on loginLiveData, then a profile result on userProfileLiveData
 * that finishes it. On a profile success the profile is stored as JSON and the stored access token
 * is copied into ApiConfig. The logged-in preference and the activity-shared toggle state are then
 * set, and the screen closes in the way its host activity needs. The title bar's back button and
 * the form's two links leave this screen through the base fragment.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import app.databinding.FragmentLoginBinding
import app.network.ApiService
import app.network.Resource
import app.repository.LoginRepository
import app.theme.AppTypography
import app.ui.listeners.TitleBarListener
import app.viewmodel.LoginViewModel
import app.viewmodel.ToggleStateViewModel
import app.viewmodel2.BaseProductFragment
import com.bumptech.glide.manager.SharedPreferencesHelper
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.network.models.login.LoginData
import com.galnozo.wtm.network.models.userProfile.UserProfileData
import com.galnozo.wtm.ui.activities.AuthActivity
import com.galnozo.wtm.ui.activities.HomeActivity
import com.google.gson.Gson
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import config.ApiConfig

/**
 * The log-in screen (the cart's sign-in, and AuthActivity's first screen): e-mail or username and
 * password, both to be filled in, go to the store's log-in; its answer, then the user's profile,
 * are stored and the user is logged in. Forgot password and register open from here.
 */
class LoginFragment : BaseProductFragment<FragmentLoginBinding, LoginViewModel, LoginRepository>(), TitleBarListener {

    /**
     * Shared with the activity, so other screens see the loggedIn value set here, and toggleState
     * is observed by this screen.
     */
    private val toggleStateViewModel: ToggleStateViewModel by activityViewModels()

    /**
     * Assigned on every view creation; reading it before onViewCreated throws because it is
     * lateinit.
     */
    lateinit var defaultData: DefaultData

    /** The stored log-in; ProfileLoadObserver reads it once it has stored the store's answer. */
    val loginData: LoginData
        get() = ApiData.getInstance().getLoginData(requireContext())!!

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLoginBinding =
        FragmentLoginBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): LoginRepository = LoginRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read again each time the view is made.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setTitleBarHeading(getString(R.string.auth_log_in))
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        // LoginScreen is a member of this fragment, so its clicks call logIn and navigateTo
        // directly.
        binding.composeView.setContent { LoginScreen() }
        toggleStateViewModel.toggleState.observe(viewLifecycleOwner, BooleanChangeObserver(this))
        // Two observers share loginLiveData and both receive every value; the lambda below acts
        // only on a failure.
        viewModel.loginLiveData.observe(viewLifecycleOwner, ProfileLoadObserver(this))
        viewModel.loginLiveData.observe(viewLifecycleOwner) {
            if (it is Resource.Failure) showError(it)
        }
        // Success finishes log-in, failure hides the progress bar and shows the message, and null
        // is ignored.
        viewModel.userProfileLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> onLoggedIn(it.value)
                is Resource.Failure -> showError(it)
                null -> {}
            }
        }
    }

    /**
     * Sends the credentials as a "username"/"password" map to the store URL with "login" appended;
     * the bar stays visible until a failure or a profile success hides it.
     */
    private fun logIn(username: String, password: String) {
        binding.progressBar.visibility = View.VISIBLE
        viewModel.performLogin(ApiConfig.storeUrl + "login", hashMapOf("username" to username, "password" to password))
    }

    /**
     * A failure whose error or message is null shows an empty string.
     */
    private fun showError(failure: Resource.Failure<*>) {
        binding.progressBar.visibility = View.GONE
        showMessage(failure.error?.message.orEmpty())
    }

    /** Stores the profile and marks the user logged in (preference and toggle state), then leaves. */
    private fun onLoggedIn(profile: UserProfileData?) {
        binding.progressBar.visibility = View.GONE
        // Gson writes a null profile as the text "null".
        ApiData.getInstance().saveUserProfile(requireContext(), Gson().toJson(profile))
        // The platform token that My apps' log-out sends and ends.
        ApiConfig.accessToken = loginData.access_token
        SharedPreferencesHelper.putBoolean("isLoggedIn", true, requireContext())
        toggleStateViewModel.loggedIn.value = true
        // AuthActivity completes the log-in itself; any other host is cast to HomeActivity, and
        // only this fragment is removed from it.
        when (val host = requireActivity()) {
            is AuthActivity -> host.onLoggedIn()
            else -> (host as HomeActivity).removeFragment(this)
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    /**
     * No right button is set on this title bar, so there is nothing to handle.
     */
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
    }

    /**
     * Field text and error flags live in remembered state, so they survive recomposition but start
     * empty whenever the compose view's content is set again for a new view.
     */
    @Composable
    private fun LoginScreen() {
        val username = remember { mutableStateOf("") }
        val password = remember { mutableStateOf("") }
        val passwordVisible = remember { mutableStateOf(false) }
        // The error flags change only when Log in is pressed, so an error stays shown while the
        // user types until the next press.
        var usernameError by remember { mutableStateOf(false) }
        var passwordError by remember { mutableStateOf(false) }
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            // Every edit goes through StringStateSetter with the username state; the Email
            // keyboard type only shapes the keyboard, and any text is accepted.
            OutlinedTextField(
                value = username.value,
                onValueChange = StringStateSetter(username),
                modifier = Modifier.fillMaxWidth(),
                label = { Text(getString(R.string.auth_username), fontFamily = AppTypography.fontFamily) },
                isError = usernameError,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                singleLine = true
            )
            if (usernameError) ErrorText(getString(R.string.auth_username_required))
            // The password is masked unless passwordVisible is true; PasswordVisibilityButton
            // receives both states for the trailing icon.
            OutlinedTextField(
                value = password.value,
                onValueChange = StringStateSetter(password),
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                label = { Text(getString(R.string.auth_password), fontFamily = AppTypography.fontFamily) },
                trailingIcon = PasswordVisibilityButton(password, passwordVisible),
                isError = passwordError,
                visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true
            )
            if (passwordError) ErrorText(getString(R.string.auth_password_required))
            // Opens the forgot-password screen through the base fragment's navigation.
            Text(
                text = getString(R.string.auth_forgot_password),
                modifier = Modifier.align(Alignment.End).clickable { navigateTo(ForgotPasswordFragment()) }.padding(vertical = 12.dp),
                fontFamily = AppTypography.fontFamily
            )
            // Example: username "  bob " with password " " passes and sends "bob" and " ". The
            // username is trimmed and tested with isBlank, while the password is only tested with
            // isEmpty. An empty password or a username of "   " sets the matching error instead.
            Button(
                onClick = {
                    usernameError = username.value.isBlank()
                    passwordError = password.value.isEmpty()
                    if (!usernameError && !passwordError) logIn(username.value.trim(), password.value)
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(getString(R.string.auth_log_in), fontFamily = AppTypography.fontFamily)
            }
            // Opens the register screen the same way.
            Text(
                text = getString(R.string.auth_create_account),
                modifier = Modifier.align(Alignment.CenterHorizontally).clickable { navigateTo(RegisterFragment()) }.padding(vertical = 12.dp),
                fontFamily = AppTypography.fontFamily
            )
        }
    }

    /**
     * Draws a small red error line under a field.
     */
    @Composable
    private fun ErrorText(text: String) {
        Text(text, color = Color.Red, fontSize = 12.sp, fontFamily = AppTypography.fontFamily)
    }
}
