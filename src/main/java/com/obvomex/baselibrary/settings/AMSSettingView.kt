/*
 * Builds the settings screen in code: a title bar over a scrolling column of tappable rows. Each
 * row is a horizontal layout with a label, an optional end view and a click listener. Most row
 * taps call the SettingActionListener at tap time, so they work once it is set; the notifications
 * row goes through a ClickDispatcher instead. The chat, language, store and delete rows are hidden
 * at init. Only chat has a setter here, and the other rows are public so the screen can show them.
 * The notification switch only shows the state given to setNotificationSwitch.
 */
package com.obvomex.baselibrary.settings

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import app.ui.clicks.ClickDispatcher
import app.ui.listeners.SettingActionListener
import app.ui.listeners.TitleBarListener
import com.galnozo.wtm.R
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * The settings screen: its title bar and the rows notifications (with the system's switch state),
 * about, terms, chat, language, switch store and delete account. The chat, language, store and
 * delete rows start hidden; the screen shows those its store offers. Taps go to the
 * SettingActionListener.
 */
class AMSSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Null until setSettingListener; while null, row taps do nothing.
     */
    @JvmField
    var listener: SettingActionListener? = null
    private val titleBar = AMSTitleBar(context).apply {
        setTitleBarHeading(context.getString(R.string.settings))
        setLeftButton(AMSTitleBar.LeftButton.BACK)
        // Only the left (back) button is forwarded to the listener; right-button taps are dropped.
        setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
                this@AMSSettingView.listener?.onTitleBarAction(button)
            }

            override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
        })
    }
    /**
     * Hidden until setMergeAppName gives it text. It has no bottom padding, so it sits close above
     * the rows.
     */
    private val mergeAppName = label(18f).apply {
        visibility = View.GONE
        val padding = resources.getDimensionPixelSize(R.dimen.account_row_padding)
        setPadding(padding, padding, padding, 0)
    }
    private val notificationSwitch = SwitchCompat(context).apply {
        // Neither clickable nor focusable, so taps land on the row rather than toggling the
        // switch. Its checked state changes only through setNotificationSwitch.
        isClickable = false
        isFocusable = false
    }
    /**
     * The notifications tap goes to a ClickDispatcher built with 1 and this view.
     */
    private val notificationRow = row(R.string.notifications, notificationSwitch, ClickDispatcher(1, this))

    val aboutRow: View? = row(R.string.about) { listener?.openAboutScreen() }
    val termsRow: View? = row(R.string.terms) { listener?.openTermsAndConditions() }
    val chatLabel: TextView? = label(16f).apply { setText(R.string.support) }
    /**
     * chatLabel is built on the line above, so it is already set when this initializer runs. It
     * stays a field so its text can be changed later.
     */
    val chatRow: View? = row(chatLabel!!) { listener?.openSupportScreen() }
    val languageLabel: TextView? = label(14f)
    /**
     * The language label sits at the row's end and holds whatever text the screen puts there.
     */
    val languageRow: View? = row(R.string.language, languageLabel!!) { listener?.openLanguagePicker() }
    val storeLabel: TextView? = label(16f).apply { setText(R.string.site) }
    /**
     * The store row has no action of its own here.
     */
    val storeRow: View? = row(storeLabel!!) {}
    val deleteAccountRow: View? = row(R.string.delete_account) { listener?.showDeleteConfirmation() }

    init {
        orientation = VERTICAL
        addView(titleBar)
        addView(ScrollView(context).apply {
            addView(LinearLayout(context).apply {
                orientation = VERTICAL
                // The order of this list is the order of the rows on screen.
                listOf(mergeAppName, notificationRow, aboutRow, termsRow, chatRow, languageRow, storeRow, deleteAccountRow)
                    .forEach { addView(it) }
            })
        }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        // These rows are hidden after being added, so they keep their place in the column when
        // they are shown.
        listOf(chatRow, languageRow, storeRow, deleteAccountRow).forEach { it?.visibility = View.GONE }
    }

    fun setSettingListener(listener: SettingActionListener) {
        this.listener = listener
    }

    fun setLeftButton(button: AMSTitleBar.LeftButton) {
        titleBar.setLeftButton(button)
    }

    fun setTitleHeading(title: String) {
        titleBar.setTitleBarHeading(title)
    }

    /** Whether the app's notifications are on, as the switch shows it. */
    fun setNotificationSwitch(enabled: Boolean) {
        notificationSwitch.isChecked = enabled
    }

    /** The name of the store app this one is merged into, above the rows. */
    fun setMergeAppName(name: String) {
        mergeAppName.text = name
        mergeAppName.visibility = View.VISIBLE
    }

    fun setChatVisible(visible: Boolean) {
        chatRow?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun label(size: Float) = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.text_primary))
        textSize = size
    }

    /**
     * Overload for a string-resource title; it wraps the title in a 16sp label.
     */
    private fun row(title: Int, end: View? = null, onClick: View.OnClickListener) =
        row(label(16f).apply { setText(title) }, end, onClick)

    /** A row: title, what it ends with, and the tap. */
    private fun row(title: TextView, end: View? = null, onClick: View.OnClickListener) = LinearLayout(context).apply {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        setBackgroundResource(R.drawable.menu_row_background)
        val padding = resources.getDimensionPixelSize(R.dimen.account_row_padding)
        setPadding(padding, padding, padding, padding)
        // The title takes all free width with weight 1, so the end view sits at the row's right
        // edge.
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        end?.let { addView(it) }
        setOnClickListener(onClick)
    }
}
