/*
 * Registers a new account from a Compose form inside the fragment's view. RegisterScreen keeps the
 * field values in remembered state and calls register on tap, which shows the progress bar and
 * sends the values through the view model. The answer comes back through registerResult, observed
 * in onViewCreated, which hides the progress bar and shows a message. On success it also leaves
 * the screen just as the back button would.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import app.databinding.FragmentRegisterBinding
import app.network.ApiService
import app.network.Resource
import app.repository.AdditionalFieldRepository
import app.theme.AppTypography
import app.ui.listeners.TitleBarListener
import app.viewmodel.AdditionalFieldViewModel
import app.viewmodel.additionalFieldRegisterUserCoroutine
import app.viewmodel2.BaseProductFragment
import com.galnozo.wtm.R
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import config.ApiConfig
import kotlinx.coroutines.launch

/**
 * The register screen: name, e-mail and password go to the store's register; once the store has
 * the account, back to the log-in screen to log in with it.
 */
class RegisterFragment : BaseProductFragment<FragmentRegisterBinding, AdditionalFieldViewModel, AdditionalFieldRepository>(), TitleBarListener {

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRegisterBinding =
        FragmentRegisterBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): AdditionalFieldRepository = AdditionalFieldRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<AdditionalFieldViewModel> = AdditionalFieldViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setTitleBarHeading(getString(R.string.auth_register))
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        // The form is composed once per view, so its remembered field values start empty again
        // whenever the view is rebuilt.
        binding.composeView.setContent { RegisterScreen() }
        viewModel.registerResult.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    showMessage(getString(R.string.auth_registered))
                    // Success reuses the title bar's back handling to return to the previous
                    // screen.
                    handleLeftButtonClick(AMSTitleBar.LeftButton.BACK, this)
                }
                is Resource.Failure -> {
                    binding.progressBar.visibility = View.GONE
                    // A failure without an error message shows an empty message.
                    showMessage(it.error?.message.orEmpty())
                }
                // LiveData values can be null, so null is matched here and ignored.
                null -> {}
            }
        }
    }

    private fun register(name: String, email: String, password: String) {
        binding.progressBar.visibility = View.VISIBLE
        // The request is launched in the fragment's scope rather than the view's, so it continues
        // through a view rebuild and ends with the fragment.
        lifecycleScope.launch {
            viewModel.additionalFieldRegisterUserCoroutine(
                ApiConfig.storeUrl + "register",
                hashMapOf<String, Any>("first_name" to name, "email" to email, "password" to password)
            )
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
    }

    @Composable
    private fun RegisterScreen() {
        // These use plain remember, so the values survive recomposition but not the composable
        // leaving the composition.
        val name = remember { mutableStateOf("") }
        val email = remember { mutableStateOf("") }
        val password = remember { mutableStateOf("") }
        val passwordVisible = remember { mutableStateOf(false) }
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            OutlinedTextField(
                value = name.value,
                onValueChange = StringStateSetter(name),
                modifier = Modifier.fillMaxWidth(),
                label = NameLabelComposable(this@RegisterFragment),
                singleLine = true
            )
            OutlinedTextField(
                value = email.value,
                onValueChange = StringStateSetter(email),
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                label = EmailLabelComposable(this@RegisterFragment),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                singleLine = true
            )
            OutlinedTextField(
                value = password.value,
                onValueChange = StringStateSetter(password),
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                label = { Text(getString(R.string.auth_password), fontFamily = AppTypography.fontFamily) },
                trailingIcon = PasswordVisibilityButton(password, passwordVisible),
                visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true
            )
            Button(
                onClick = { register(name.value.trim(), email.value.trim(), password.value) },
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp)
            ) {
                Text(getString(R.string.auth_register), fontFamily = AppTypography.fontFamily)
            }
        }
    }
}
