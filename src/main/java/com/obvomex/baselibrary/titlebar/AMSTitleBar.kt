/*
 * Builds a horizontal bar in code: an optional left button, a heading that takes the leftover
 * width, and a group of right buttons that every setRightButton call rebuilds. Taps on the left
 * button and the cart button reach listener, which is read at tap time, so it may be set or
 * swapped at any moment. Sign-in, clear, search and wishlist taps go instead to listener objects
 * built with this bar. The cart badge is one view that lives as long as the bar and is moved into
 * each rebuilt cart button, and its last text and visibility are stored so that a rebuild keeps
 * them.
 */
package com.obvomex.baselibrary.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.checkout.ClickDispatcher
import app.ui.listeners.MultiClickListener
import app.ui.listeners.SwitchClickListener
import app.ui.listeners.TitleBarListener
import com.galnozo.wtm.R

/**
 * A screen's title bar: a left button (back or menu), the heading, and the right buttons, the cart
 * button with its badge. Taps go to the TitleBarListener.
 */
open class AMSTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * label is a string resource id; NONE carries 0, which is never passed to setText.
     */
    enum class LeftButton(val label: Int) { BACK(R.string.back), MENU(R.string.menu), NONE(0) }

    enum class RightButton(val label: Int) {
        SEARCH(R.string.search), CART(R.string.cart), SIGN_IN(R.string.sign_in), WISH(R.string.wishlist),
        CLEAR(R.string.clear), NONE(0)
    }

    /**
     * Read on each tap rather than captured, so a new value also takes effect for buttons already
     * shown.
     */
    @JvmField
    var listener: TitleBarListener? = null

    /** The SIGN_IN or CLEAR button, whose text tells which of the two a tap is. */
    @JvmField
    var actionTextView: TextView? = null
    /**
     * The left button's single click handler reports whichever kind was set here last.
     */
    private var leftButton = LeftButton.NONE
    protected val leftView = button()
    private val heading = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.title_bar_text))
        textSize = 18f
        isSingleLine = true
        gravity = Gravity.CENTER_VERTICAL
    }
    /**
     * Emptied and refilled by setRightButton; holds plain buttons and, for CART, a FrameLayout
     * with the button and the badge.
     */
    private val rightViews = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
    /**
     * Created once, hidden at first, and carried from the old cart frame to the new one on every
     * rebuild.
     */
    private val cartBadge = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.white))
        setBackgroundResource(R.drawable.badge_background)
        textSize = 11f
        gravity = Gravity.CENTER
        visibility = View.GONE
    }
    /**
     * Kept beside the badge so that setRightButton can put them back after a rebuild.
     */
    private var cartCount: String = ""
    private var cartCountVisibility = View.GONE

    /**
     * The properties above are built first, in declaration order, so the views already exist when
     * they are added here.
     */
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.title_bar))
        minimumHeight = resources.getDimensionPixelSize(R.dimen.title_bar_height)
        val padding = resources.getDimensionPixelSize(R.dimen.title_bar_padding)
        setPadding(padding, 0, padding, 0)
        addView(leftView)
        // Width 0 with weight 1 gives the heading all the room between the left button and the
        // right group, which keeps the right buttons at the end.
        addView(heading, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = padding })
        addView(rightViews)
        // Registered only once; later setLeftButton calls just change leftButton, which this
        // handler reads on each tap.
        leftView.setOnClickListener { listener?.onLeftButtonClick(leftButton) }
        setLeftButton(LeftButton.NONE)
    }

    fun setTitleBarListener(listener: TitleBarListener?) {
        this.listener = listener
    }

    fun setTitleBarHeading(title: String) {
        heading.text = title
    }

    fun setLeftButton(button: LeftButton) {
        leftButton = button
        // GONE rather than INVISIBLE, so the hidden button frees its width for the heading.
        leftView.visibility = if (button == LeftButton.NONE) View.GONE else View.VISIBLE
        // NONE's label 0 is not a valid string resource, so for NONE the old text is left in
        // place.
        if (button != LeftButton.NONE) leftView.setText(button.label)
    }

    fun setRightButton(button: RightButton) = setRightButton(listOf(button))

    /** Shows these buttons, in this order; NONE shows nothing. */
    fun setRightButton(buttons: List<RightButton>) {
        // Old buttons are dropped first, so each call replaces the whole group rather than adding
        // to it.
        rightViews.removeAllViews()
        // NONE entries are skipped, so an empty list or listOf(NONE) leaves the group empty; a
        // duplicate gets its own button.
        buttons.filter { it != RightButton.NONE }.forEach { button ->
            val view = button().apply {
                setText(button.label)
                // Because NONE was filtered out, only CART reaches the else branch, which makes
                // the cart the one right button that calls listener.onRightButtonClick.
                when (button) {
                    RightButton.SIGN_IN, RightButton.CLEAR -> {
                        // If several SIGN_IN or CLEAR buttons are listed, actionTextView ends up
                        // as the last of them.
                        actionTextView = this
                        setOnClickListener(SwitchClickListener(1, this@AMSTitleBar))
                    }
                    RightButton.SEARCH -> setOnClickListener(ClickDispatcher(1, this@AMSTitleBar))
                    RightButton.WISH -> setOnClickListener(MultiClickListener(3, this@AMSTitleBar))
                    else -> setOnClickListener { listener?.onRightButtonClick(button) }
                }
            }
            // The cart is wrapped in a FrameLayout so that the badge can sit over the button's top
            // end corner.
            if (button == RightButton.CART) {
                rightViews.addView(FrameLayout(context).apply {
                    addView(view)
                    (cartBadge.parent as? FrameLayout)?.removeView(cartBadge)
                    // The badge is removed from its previous frame just before this, because a
                    // view can have only one parent and adding it while still attached would
                    // throw.
                    addView(cartBadge, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
                })
            } else {
                rightViews.addView(view)
            }
        }
        // Writes the stored badge text and visibility back onto the badge once the group is
        // rebuilt.
        setCartCount(cartCountVisibility, cartCount)
    }

    /** The cart button's badge: its visibility and the number it shows. */
    fun setCartCount(visibility: Int, count: String) {
        // Stored so that the values outlive later setRightButton calls.
        cartCountVisibility = visibility
        cartCount = count
        cartBadge.text = count
        cartBadge.visibility = visibility
    }

    fun setTitleVisibility(visibility: Int) {
        heading.visibility = visibility
    }

    /**
     * Each call makes a new view, so the left button and the right buttons never share one.
     */
    private fun button() = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.title_bar_text))
        setBackgroundResource(R.drawable.title_bar_button)
        textSize = 14f
        gravity = Gravity.CENTER
        val padding = resources.getDimensionPixelSize(R.dimen.title_bar_padding)
        setPadding(padding, padding / 2, padding, padding / 2)
        minHeight = resources.getDimensionPixelSize(R.dimen.title_bar_button_height)
        isClickable = true
    }
}
