/*
 * A button whose background is a GradientDrawable built from a ColorConfig. One colour fills it
 * flat, several colours form a gradient, and the corner radius is given in dp.
 */
package com.obvomex.baselibrary.button

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import app.model.ColorConfig

/**
 * The app's filled button.
 */
class AMSButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {

    fun setButtonText(text: String) {
        this.text = text
    }

    /** Fills the button with config's colour (or gradient), its corners rounded by cornerRadius dp. */
    fun setButtonColor(config: ColorConfig, cornerRadius: Float) {
        // Each colorCode must be a string Color.parseColor accepts, such as "#FF0000"; an
        // unparsable one throws.
        val colors = config.colors.map { Color.parseColor(it.colorCode) }
        background = GradientDrawable().apply {
            // A single colour goes through setColor, since a gradient needs at least two.
            if (colors.size == 1) setColor(colors[0]) else this.colors = colors.toIntArray()
            // Converts dp to pixels: 8 dp at density 2 gives 16 px.
            this.cornerRadius = cornerRadius * resources.displayMetrics.density
        }
    }
}
