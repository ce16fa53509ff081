/*
 * A Compose view that can be placed in XML layouts. It draws filter groups from the options state
 * and reports choices through a FilterListener. setFilterOptions copies the groups it is given,
 * and a tap flips the selected flag on a copy in place, then reassigns options so the content
 * redraws. Apply passes those copies to applyFilterSelection. Clear first calls populateFilters,
 * then applies whatever options holds after that call.
 */
package com.obvomex.baselibrary.filter

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.filter.FilterItem
import app.ui.listeners.FilterListener
import com.galnozo.wtm.R

/**
 * The filter screen's view: each group's label with its values as rows to choose, then Clear and
 * Apply. Clear asks the listener to show the groups afresh and applies that empty choice; Apply
 * hands the groups with their chosen values to the listener.
 */
class AMSFilterComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AbstractComposeView(context, attrs) {

    /**
     * Null until setFilterListener is called; with no listener, Clear and Apply do nothing, while
     * toggles still redraw.
     */
    private var listener: FilterListener? = null

    /** Replaced on every change, so each change redraws. */
    private var options by mutableStateOf<List<FilterItem>>(emptyList(), neverEqualPolicy())

    fun setFilterListener(listener: FilterListener?) {
        this.listener = listener
    }

    /** Shows these groups. Choices are made on copies, so they count only once applied. */
    fun setFilterOptions(filters: List<FilterItem>) {
        // Groups copy id, label, name and children, and values also copy selected, so toggles
        // never change the caller's FilterItems. Anything else in FilterItem takes its constructor
        // defaults in the copies. A group with null children keeps null and shows no rows.
        options = filters.map { group ->
            FilterItem(id = group.id, label = group.label, name = group.name, children = group.children?.map { value ->
                FilterItem(id = value.id, label = value.label, name = value.name, selected = value.selected)
            })
        }
    }

    private fun toggle(value: FilterItem) {
        // Mutates the copy in place. The flag lives on the FilterItem rather than in Compose
        // state, so this alone would not redraw.
        value.selected = !value.selected
        // Writing the same list back counts as a change only because options uses
        // neverEqualPolicy; under the default structural policy this write would be ignored and
        // the mark would not change.
        options = options
    }

    private fun clear() {
        // populateFilters runs first, and options is read after it returns. If that call passed
        // fresh groups to setFilterOptions, those are applied; otherwise the current choices go
        // out unchanged.
        listener?.populateFilters()
        listener?.applyFilterSelection(options)
    }

    @Composable
    override fun Content() {
        val padding = dimensionResource(R.dimen.filter_padding)
        Column(Modifier.fillMaxSize().background(colorResource(R.color.white))) {
            // Weight 1 gives the groups all the height the buttons leave, and only this part
            // scrolls, so Clear and Apply stay fixed at the bottom.
            Column(Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState())) {
                // Reading options here subscribes this content to the writes in toggle and
                // setFilterOptions.
                options.forEach { group ->
                    Text(
                        text = group.label.orEmpty(),
                        color = colorResource(R.color.text_primary),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(start = padding, end = padding, top = padding, bottom = padding / 2),
                    )
                    // value.selected is read at composition and passed down, so each redraw after
                    // a toggle picks up the new flag.
                    group.children.orEmpty().forEach { value -> ValueRow(value, value.selected) }
                }
            }
            // spacedBy puts one padding between the buttons, and each button takes weight 1, so
            // they split the width equally.
            Row(Modifier.fillMaxWidth().padding(padding), horizontalArrangement = Arrangement.spacedBy(padding)) {
                FilterButton(stringResource(R.string.clear), R.color.filter_clear_button, R.color.text_primary, Modifier.weight(1f)) { clear() }
                FilterButton(stringResource(R.string.filter_apply), R.color.filter_apply_button, R.color.white, Modifier.weight(1f)) {
                    // The listener receives the view's own copies, not fresh ones, so toggles made
                    // after Apply change those same objects.
                    listener?.applyFilterSelection(options)
                }
            }
        }
    }

    /** A value: a square filled when chosen, grey when not, and its label. */
    @Composable
    private fun ValueRow(value: FilterItem, selected: Boolean) {
        val padding = dimensionResource(R.dimen.filter_padding)
        // toggleable ignores the new value it is handed and flips the item itself, and
        // Role.Checkbox tells accessibility services the row is a checkbox. Because it comes
        // before padding, the whole padded row takes the tap.
        Row(
            Modifier.fillMaxWidth()
                .toggleable(value = selected, role = Role.Checkbox) { toggle(value) }
                .padding(horizontal = padding, vertical = padding / 2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                Modifier.size(dimensionResource(R.dimen.filter_mark_size)).background(
                    colorResource(if (selected) R.color.filter_value_selected else R.color.filter_value_unselected),
                    RoundedCornerShape(3.dp),
                )
            )
            Text(
                text = value.label.orEmpty(),
                color = colorResource(R.color.text_primary),
                fontSize = 15.sp,
                modifier = Modifier.padding(start = padding),
            )
        }
    }

    @Composable
    private fun FilterButton(text: String, background: Int, textColor: Int, modifier: Modifier, onClick: () -> Unit) {
        // The button is a plain Text. Background, then clickable, then padding means the padded
        // area both draws the colour and takes clicks.
        Text(
            text = text,
            color = colorResource(textColor),
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            modifier = modifier.background(colorResource(background), RoundedCornerShape(6.dp))
                .clickable(role = Role.Button, onClick = onClick)
                .padding(vertical = dimensionResource(R.dimen.filter_padding)),
        )
    }
}
