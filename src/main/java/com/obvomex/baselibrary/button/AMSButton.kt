package com.obvomex.baselibrary.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * The app's filled button.
 */
class AMSButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {

    fun setButtonText(text: String) {
        this.text = text
    }
}
