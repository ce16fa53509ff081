/*
 * Builds the dialog's view in code: a bold heading, then one full-width row for each entry of
 * optionMap. The caller must fill optionMap and set listener before the view is created, because
 * the rows are built once from the map as it stands at that moment. Every dismissal calls
 * onSortDismissed.
 */
package app.sort

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.galnozo.wtm.R

/**
 * The product list's sort choices (optionMap, in key order as added), the current one marked. A
 * tap on a choice gives its label to listener.onSortSelected and closes the dialog.
 */
class SortDialogFragment : DialogFragment() {
    var sortOptions: SortOptionList? = null
    /**
     * mutableMapOf keeps insertion order, and putting an existing key replaces that option in its
     * original place.
     */
    val optionMap: MutableMap<Int, SortOption> = mutableMapOf()
    var listener: SortDialogListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = resources.getDimensionPixelSize(R.dimen.product_list_padding)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                setText(R.string.product_list_sort_by)
                setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                textSize = 18f
                setTypeface(typeface, Typeface.BOLD)
            })
            optionMap.values.forEach { option ->
                addView(TextView(context).apply {
                    text = option.value
                    // Marks the current option through the view's selected state.
                    isSelected = option.isSelected
                    setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                    textSize = 16f
                    setBackgroundResource(R.drawable.product_list_button)
                    setPadding(padding, padding, padding, padding)
                    setOnClickListener {
                        // onSortSelected runs before dismiss, and the dismissal then triggers
                        // onSortDismissed.
                        listener?.onSortSelected(option.value)
                        dismiss()
                    }
                }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    // Half the padding sits above every row, including the first row under the
                    // heading.
                    topMargin = padding / 2
                })
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires after a choice as well as after a cancel.
        listener?.onSortDismissed()
    }
}
