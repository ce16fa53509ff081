/*
 * Shared building blocks of the side menus: the icon-and-title row, factories for the heading and
 * the version line, and a parser for store colours. Rows and labels all take their padding from
 * the same dimension, so their edges line up. toColorInt turns a store Color into a colour int, or
 * null when it holds none that parses.
 */
package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galnozo.wtm.R
import com.galnozo.wtm.network.models.defaultData.Color

/**
 * One row of the side menus: a placeholder icon and its title. The row takes the taps.
 */
internal class MenuRowView(context: Context) : LinearLayout(context) {
    /**
     * Public so the menus can tint it. Its drawable comes from a shared resource until it is
     * mutated.
     */
    val icon = View(context).apply { setBackgroundResource(R.drawable.menu_icon_placeholder) }
    val title = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.text_primary))
        textSize = 16f
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        setBackgroundResource(R.drawable.menu_row_background)
        val padding = resources.getDimensionPixelSize(R.dimen.menu_row_padding)
        setPadding(padding, padding, padding, padding)
        val size = resources.getDimensionPixelSize(R.dimen.menu_icon_size)
        addView(icon, LayoutParams(size, size))
        // The title fills the width after the icon, with a start margin equal to the row padding.
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = padding })
    }

    /** Tints the placeholder icon dark for a black icon. */
    fun setIconBlack(black: Boolean) {
        // Passing false does nothing, so a row that was tinted stays tinted.
        if (black) icon.background.mutate().setTint(ContextCompat.getColor(context, R.color.text_primary))
    }
}

/** A menu's heading. */
internal fun menuTitle(context: Context) = TextView(context).apply {
    setTextColor(ContextCompat.getColor(context, R.color.text_primary))
    textSize = 20f
    setTypeface(typeface, Typeface.BOLD)
    val padding = resources.getDimensionPixelSize(R.dimen.menu_row_padding)
    // Double top padding sets the heading apart from what is above it.
    setPadding(padding, padding * 2, padding, padding)
}

/** The app's version line at a menu's end. */
internal fun versionLabel(context: Context) = TextView(context).apply {
    setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
    textSize = 12f
    val padding = resources.getDimensionPixelSize(R.dimen.menu_row_padding)
    setPadding(padding, padding, padding, padding)
}

/** The colour a store setting holds, or null when it holds none that parses. */
internal fun Color?.toColorInt(): Int? =
    this?.hex?.let { runCatching { android.graphics.Color.parseColor(it) }.getOrNull() }
