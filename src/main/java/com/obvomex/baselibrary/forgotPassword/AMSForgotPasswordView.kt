/*
 * Builds the forgot-password form in Compose and hosts it in a classic Android view, so it can be
 * placed from XML or from code like any other View. The typed address lives in a Compose state
 * field, so each keystroke recomposes Content and the field's decoration. The decoration gets the
 * hint only while the text is empty. The send button hands the address to listener exactly as
 * typed, including an empty string. The back text's tap goes through backClick.
 */
package com.obvomex.baselibrary.forgotPassword

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.clicks.ClickDispatcher
import app.ui.clicks.ForgotPasswordListener
import buttons.ButtonText
import colors.ColorValue
import com.galnozo.wtm.R
import kotlin.jvm.internal.Ref

/**
 * The forgot-password screen's view: back, the heading and its hint, the e-mail field and the send
 * button. Taps go to the listener.
 */
class AMSForgotPasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AbstractComposeView(context, attrs) {

    @JvmField
    var listener: ForgotPasswordListener? = null
    /**
     * A ClickDispatcher built with 0 and this view; the back text's clickable passes this view to
     * its onClick.
     */
    private val backClick = ClickDispatcher(0, this)

    /** The colour of the field's hint and border; the theme gives none, so their fallbacks show. */
    private val colorState = Ref.ObjectRef<ColorValue?>()

    /**
     * mutableStateOf makes the address observable: each write from onValueChange recomposes the
     * field, the decoration box and the hint choice. The button's onClick also reads it at tap
     * time.
     */
    private var email by mutableStateOf("")

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun Content() {
        // A single style, black at 14sp, serves the back text, the hint line and the field. The
        // heading copies it at 20sp.
        val textStyle = TextStyle(color = colorResource(R.color.black), fontSize = 14.sp)
        Column(Modifier.fillMaxSize().background(colorResource(R.color.white)).padding(16.dp)) {
            Text(
                text = stringResource(R.string.back),
                modifier = Modifier.clickable { backClick.onClick(this@AMSForgotPasswordView) }.padding(vertical = 8.dp),
                style = textStyle
            )
            Text(
                text = stringResource(R.string.auth_forgot_password_title),
                modifier = Modifier.padding(top = 16.dp),
                style = textStyle.copy(fontSize = 20.sp)
            )
            Text(
                text = stringResource(R.string.auth_forgot_password_text),
                modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
                style = textStyle
            )
            // remember keeps one interaction source across recompositions. The same instance goes
            // to the field, the decoration box and the border, so focus reported by the field
            // reaches the outline.
            val interactionSource = remember { MutableInteractionSource() }
            // Resolved once per composition and passed to the decoration only while email is
            // empty. For example, "" shows the hint, and "a" passes "" instead.
            val hint = stringResource(R.string.email)
            BasicTextField(
                value = email,
                onValueChange = { email = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = textStyle,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                singleLine = true,
                interactionSource = interactionSource,
                decorationBox = { innerTextField ->
                    TextFieldDefaults.OutlinedTextFieldDecorationBox(
                        value = email,
                        innerTextField = ForgotPasswordContent(if (email.isEmpty()) hint else "", textStyle, colorState, innerTextField),
                        enabled = true,
                        singleLine = true,
                        visualTransformation = VisualTransformation.None,
                        interactionSource = interactionSource,
                        border = ForgotPasswordBorder(interactionSource, colorState)
                    )
                }
            )
            // ForgotPasswordText(...) returns a composable lambda that is invoked at once with ().
            // onClick sends email as it stands at the tap.
            Button(
                onClick = { listener?.onSubmitClicked(email) },
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                content = { ForgotPasswordText(ButtonText(stringResource(R.string.auth_send)), TextStyle(fontSize = 14.sp))() }
            )
        }
    }
}
