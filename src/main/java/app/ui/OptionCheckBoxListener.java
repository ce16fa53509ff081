/*
 * Keeps an option's selected flag in step with a checkbox. When the box is toggled, it finds the
 * first option whose name equals the checkbox label and sets that option's flag to the new state.
 */
package app.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galnozo.wtm.network.models.checkoutFields.MultipleOptionData;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;

public final class OptionCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    public final ArrayList options;

    public final CheckBox checkBox;

    public OptionCheckBoxListener(ArrayList arrayList, CheckBox checkBox) {
        super();
        this.options = arrayList;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        for (MultipleOptionData data : (Iterable<MultipleOptionData>) options) {
            // areEqual calls the name's equals, so the name matches only when getText returns a
            // String with the same content; styled label text does not match.
            if (Intrinsics.areEqual(data.getName(), checkBox.getText())) {
                data.setSelected(isChecked);
                return;
            }
        }
        // If no option carries the label's name, the toggle throws NoSuchElementException.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }
}
