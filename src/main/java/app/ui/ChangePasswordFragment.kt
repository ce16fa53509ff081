/*
 * Provides a screen where the user enters an old password, a new password and a confirmation, then
 * saves them. onViewCreated loads cached theme and login data, sets up the title bar, puts the
 * Compose form into the binding's ComposeView and observes viewModel.changePassword. The text of
 * each field and each error message live in state objects on the binding, so the form reads and
 * writes them there rather than in local state. Pressing save passes binding.root to a new
 * SwitchClickListener(3, this). The observer hides the progress bar, shows a toast and, on
 * success, leaves the screen through the back-button handler.
 */
package app.ui

import android.app.Application
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.galnozo.wtm.R
import com.galnozo.wtm.databinding.FragmentChangePasswordComposeBinding
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.network.models.login.LoginData
import app.repository.ProfileRepository
import app.viewmodel.ProfileViewModel
import app.ui.listeners.SwitchClickListener
import app.viewmodel2.BaseProductFragment
import app.ui.listeners.TitleBarListener
import app.network.Resource
import app.network.ApiService
import app.utils.ToastUtils
import app.ui.theme.AppFonts
import app.theme.BrushUtils
import app.utils.ThemeUtils

/**
 * A fragment that allows the user to change their password.
 *
 * This screen provides input fields for old password, new password, and confirm password.
 * It validates the input fields when the save button is clicked.
 */
class ChangePasswordFragment : BaseProductFragment<FragmentChangePasswordComposeBinding, ProfileViewModel, ProfileRepository>(),
    TitleBarListener {

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached, so this is
     * only valid while the fragment is attached to an activity.
     */
    override fun getApplicationInstance(): Application = requireActivity().application
    /**
     * Assigned in onViewCreated before setContent; ChangePasswordScreen reads it for the save
     * button colors, and reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    /**
     * Never null after onViewCreated, because a missing stored login falls back to an empty
     * LoginData().
     */
    lateinit var loginData: LoginData

    /**
     * Inflates the layout for this fragment using ViewBinding.
     */
    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentChangePasswordComposeBinding =
        FragmentChangePasswordComposeBinding.inflate(inflater, container, false)

    /**
     * Creates the repository instance for the ViewModel.
     */
    override fun getFragmentRepository(): ProfileRepository =
        ProfileRepository(remoteDataSource.buildApi(ApiService::class.java))

    /**
     * Returns the ViewModel class.
     */
    override fun getViewModelClass(): Class<ProfileViewModel> =
        ProfileViewModel::class.java

    /**
     * Sets up the UI and observes the [changePassword] LiveData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The inherited binding and viewModel are used below, so the base class setup runs first.
        super.onViewCreated(view, savedInstanceState)

        // Loaded before setContent below, because the composition reads defaultData while drawing
        // the save button.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        loginData = ApiData.getInstance().getLoginData(requireContext()) ?: LoginData()
        // Registering this fragment as the listener routes the title bar's back button to
        // onLeftButtonClick.
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.change_password))
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)

        // The ComposeView from the layout hosts the whole form; the XML layout itself supplies
        // only the title bar and progress bar referenced here.
        binding.composeView.setContent {
            ChangePasswordScreen()
        }

        // Tied to viewLifecycleOwner so updates stop when the fragment's view is destroyed, not
        // just the fragment.
        viewModel.changePassword.observe(viewLifecycleOwner) { resource ->
            if (resource == null) return@observe
            // Hidden for every non-null resource before the branch runs, so even a resource that
            // falls into the empty else branch leaves the progress bar gone.
            binding.progressBar.visibility = View.GONE

            when (resource) {
                is Resource.Success -> {
                    // The toast is shown before leaving the screen so the confirmation is visible
                    // after navigation.
                    ToastUtils.success(
                        requireContext(),
                        getString(R.string.password_change_success_message),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Reuses the same handler the title bar's back button calls, with BACK, so
                    // success leaves the screen exactly as a back press would.
                    handleLeftButtonClick(AMSTitleBar.LeftButton.BACK, this)
                }
                is Resource.Failure -> {
                    // Kotlin's toString on a null receiver yields the text "null", so a failure
                    // with no error or no message shows "null" in the toast.
                    ToastUtils.error(requireContext(), resource.error?.message.toString()).show()
                }
                else -> {}
            }
        }
    }

    /**
     * Displays an error message to the user.
     */
    override fun showMessage(message: String) {
        // No-op
    }

    /**
     * Handles left button clicks in the title bar.
     */
    override fun onLeftButtonClick(clickType: AMSTitleBar.LeftButton) {
        // Delegates every left-button type to the shared handler; this fragment configures only
        // BACK.
        handleLeftButtonClick(clickType, this)
    }

    /**
     * Handles right button clicks in the title bar.
     */
    override fun onRightButtonClick(clickType: AMSTitleBar.RightButton) {
        // No-op
    }

    /**
     * Composable function that defines the UI layout for the [ChangePasswordScreen].
     *
     * Contains:
     * - TextFields for old, new, and confirm passwords with password visibility toggles
     * - Save button styled from the theme's button colors
     */
    @Composable
    fun ChangePasswordScreen() {
        // Delegating to the binding's state means typed text is written into state held by the
        // binding, so it outlives this composition and stays readable through the binding.
        var oldPassword by binding.oldPasswordInput.value
        var newPassword by binding.newPasswordInput.value
        var confirmPassword by binding.confirmPasswordInput.value

        // The save button's SwitchClickListener sets these errors; they control whether the red
        // text under each field is shown.
        val oldPasswordError = binding.oldPasswordLayout.message.value.isNotEmpty()
        // An empty message means no error; reading .value here subscribes the composition, so
        // setting or clearing a message redraws the red text.
        val newPasswordError = binding.newPasswordLayout.message.value.isNotEmpty()
        val confirmPasswordError = binding.confirmPasswordLayout.message.value.isNotEmpty()

        // Visibility toggles are local remembered state, start hidden, and reset whenever the
        // composition is recreated, unlike the entered text.
        var oldPasswordVisible by remember { mutableStateOf(false) }
        var newPasswordVisible by remember { mutableStateOf(false) }
        var confirmPasswordVisible by remember { mutableStateOf(false) }

        // Delegated reads of the same message states used for the flags above, giving the text
        // shown under the new and confirm fields.
        val newPasswordErrorMessage by binding.newPasswordLayout.message
        val confirmedPasswordErrorMessage by binding.confirmPasswordLayout.message

        // Spacing: 16dp side padding, 20dp above the first field and around the button, 10dp
        // between fields, 6dp above error texts and for button corners.
        val paddingVal = 16.dp
        val paddingTextFields = 6.dp
        val topVal = 20.dp
        val commVal = 10.dp

        // Shared by all three fields; the 1dp grey rounded border is their only outline because
        // each field's indicator lines are transparent.
        val textfieldModifier =
            Modifier
                .fillMaxWidth()
                .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(5.dp))

        Column(
            modifier = Modifier,
        ) {
            Row(
                modifier = Modifier.padding(start = paddingVal, top = topVal, end = paddingVal, bottom = 0.dp),
            ) {
                // The label floats above the text once the field has focus or content, with
                // greyish focused label color.
                TextField(
                    value = oldPassword,
                    onValueChange = {
                        oldPassword = it
                    },
                    modifier = textfieldModifier,
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.primary,
                    ),
                    label = { Text(text = getString(R.string.old_password)) },
                    placeholder = { Text(text = "") },
                    trailingIcon = {
                        if (oldPassword.isNotEmpty()) {
                            // The eye icon appears only when the field has text; tapping it flips
                            // oldPasswordVisible, which switches the transformation below.
                            IconButton(onClick = { oldPasswordVisible = !oldPasswordVisible }) {
                                Icon(
                                    imageVector = if (oldPasswordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                                    contentDescription = null,
                                )
                            }
                        }
                    },
                    visualTransformation =
                        if (oldPasswordVisible) {
                            // With visibility on, text is shown as typed.
                            VisualTransformation.None
                        } else {
                            // Otherwise each character is masked; the stored value is unchanged
                            // either way.
                            PasswordVisualTransformation()
                        },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = ComposeColor.Transparent,
                        cursorColor = ComposeColor.Black,
                        focusedIndicatorColor = ComposeColor.Transparent,
                        unfocusedIndicatorColor = ComposeColor.Transparent,
                        focusedLabelColor = colorResource(R.color.greyish),
                    ),
                )
            }
            // Unlike the other two fields, this error shows a fixed string resource, not the
            // message held in oldPasswordLayout; the message only decides whether it appears.
            if (oldPasswordError) {
                Text(
                    text = getString(R.string.enteroldPass),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = paddingVal, top = paddingTextFields, end = paddingVal, bottom = 0.dp),
                    color = ComposeColor.Red,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.secondary,
                )
            }

            // Same layout as the old-password row but 10dp from the element above.
            Row(
                modifier = Modifier.padding(start = paddingVal, top = commVal, end = paddingVal, bottom = 0.dp),
            ) {
                // Edits write straight into binding.newPasswordInput through the delegated var.
                TextField(
                    value = newPassword,
                    onValueChange = {
                        newPassword = it
                    },
                    modifier = textfieldModifier,
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.primary,
                    ),
                    label = { Text(text = getString(R.string.new_password)) },
                    placeholder = { Text(text = "") },
                    trailingIcon = {
                        if (newPassword.isNotEmpty()) {
                            // Toggles only this field's visibility; each field has its own flag.
                            IconButton(onClick = { newPasswordVisible = !newPasswordVisible }) {
                                Icon(
                                    imageVector = if (newPasswordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                                    contentDescription = null,
                                )
                            }
                        }
                    },
                    visualTransformation =
                        if (newPasswordVisible) {
                            VisualTransformation.None
                        } else {
                            PasswordVisualTransformation()
                        },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = ComposeColor.Transparent,
                        cursorColor = ComposeColor.Black,
                        focusedIndicatorColor = ComposeColor.Transparent,
                        unfocusedIndicatorColor = ComposeColor.Transparent,
                        focusedLabelColor = colorResource(R.color.greyish),
                    ),
                )
            }

            // Shows the actual message from newPasswordLayout, so its text depends on whatever
            // code set that message.
            if (newPasswordError) {
                Text(
                    text = newPasswordErrorMessage,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = paddingVal, top = paddingTextFields, end = paddingVal, bottom = 0.dp),
                    color = ComposeColor.Red,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.secondary,
                )
            }
            Row(
                modifier = Modifier.padding(start = paddingVal, top = commVal, end = paddingVal, bottom = 0.dp),
            ) {
                // This field uses AppFonts.secondary for its text, while the other two use
                // AppFonts.primary.
                TextField(
                    value = confirmPassword,
                    onValueChange = {
                        confirmPassword = it
                    },
                    modifier = textfieldModifier,
                    textStyle = TextStyle(
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.secondary,
                    ),
                    label = { Text(text = getString(R.string.confirm_password)) },
                    placeholder = { Text(text = "") },
                    trailingIcon = {
                        if (confirmPassword.isNotEmpty()) {
                            // Same toggle pattern, driven by confirmPasswordVisible.
                            IconButton(onClick = { confirmPasswordVisible = !confirmPasswordVisible }) {
                                Icon(
                                    imageVector = if (confirmPasswordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                                    contentDescription = null,
                                )
                            }
                        }
                    },
                    visualTransformation =
                        if (confirmPasswordVisible) {
                            VisualTransformation.None
                        } else {
                            PasswordVisualTransformation()
                        },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = ComposeColor.Transparent,
                        cursorColor = ComposeColor.Black,
                        focusedIndicatorColor = ComposeColor.Transparent,
                        unfocusedIndicatorColor = ComposeColor.Transparent,
                        disabledIndicatorColor = ComposeColor.Transparent,
                        focusedLabelColor = colorResource(R.color.greyish),
                    ),
                )
            }
            // Shows the message held in confirmPasswordLayout whenever that message is non-empty.
            if (confirmPasswordError) {
                Text(
                    text = confirmedPasswordErrorMessage,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = paddingVal, top = paddingTextFields, end = paddingVal, bottom = 0.dp),
                    color = ComposeColor.Red,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.secondary,
                )
            }

            // A themed color object takes precedence over the plain button color; black is the fallback
            val buttonColorModel =
                defaultData.theme?.base_style?.button_color_object?.app_data?.let {
                    // Converts the theme's color object into a model that BrushUtils can turn into
                    // a Brush.
                    ThemeUtils.toColorModel(it)
                }
            val buttonPlainColor =
                defaultData.theme?.base_style?.button_color?.let {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, such as one missing its leading '#'.
                    ComposeColor(Color.parseColor(it))
                }
            // Example: with both a color object and "#FF0000" present, the object's brush wins;
            // with only "#FF0000", the button is solid red; with neither, it stays black.
            var buttonColor: Brush = SolidColor(ComposeColor.Black)
            if (buttonColorModel != null) {
                buttonColor = BrushUtils.toBrush(buttonColorModel)
            } else if (buttonPlainColor != null) {
                buttonColor = SolidColor(buttonPlainColor)
            }
            // Only the first entry of the colors list is used; a missing or empty list keeps the
            // text black.
            var buttonTextColor = ComposeColor.Black
            defaultData.theme?.base_style?.button_text_color_object?.app_data?.colors?.let {
                if (it.isNotEmpty()) {
                    val color = it.first()
                    buttonTextColor = ComposeColor(Color.parseColor(color.hex.toString()))
                }
            }
            // Padding comes first, so background, border and click area sit inside the 16dp/20dp
            // margin, each with 6dp rounded corners.
            Box(
                modifier = Modifier
                    .padding(horizontal = paddingVal, vertical = topVal)
                    .fillMaxWidth()
                    .background(buttonColor, RoundedCornerShape(paddingTextFields))
                    .border(1.dp, ComposeColor.Gray, RoundedCornerShape(paddingTextFields))
                    .clickable {
                        // A new listener with code 3 and this fragment is built on every click and
                        // handed binding.root; validation and the save request are left to it.
                        SwitchClickListener(3, this@ChangePasswordFragment).onClick(binding.root)
                    }
                    .clip(RoundedCornerShape(paddingTextFields)),
            ) {
                // The 12.3dp padding around the centered label sets the button's height.
                Text(
                    text = getString(R.string.save),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(12.3.dp),
                    style = TextStyle(
                        color = buttonTextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.secondary,
                    ),
                )
            }
        }
    }
}
