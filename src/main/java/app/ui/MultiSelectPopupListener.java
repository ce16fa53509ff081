/*
 * Opens a searchable multi-select popup for a checkout field whose value is stored as
 * comma-separated option names. On click it first marks as selected each option named in the
 * field's current text. It then inflates the popup layout, shows it in an AlertDialog and fills
 * its list from mainList through a GenericAdapter. The same mainList goes to the item binder, the
 * search listener and the Done handler, so all of them work on the same MultipleOptionData
 * selection flags. The Done handler also gets a MultiSelectResultCallback that wraps the field and
 * the data callback.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.GenericAdapter;
import app.common.ActionClickListener;

import com.galnozo.wtm.R;
import com.galnozo.wtm.network.models.checkoutFields.MultipleOptionData;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MultiSelectPopupListener implements View.OnClickListener {
    public final EditText editText;

    /**
     * Every entry is cast to MultipleOptionData, so the list must hold only that type.
     */
    public final ArrayList mainList;

    public final CheckoutFormFragment fragment;

    public final Function1 onDataInput;

    public MultiSelectPopupListener(EditText editText, ArrayList arrayList,
                                    CheckoutFormFragment fragment, Function1 onDataInput) {
        super();
        this.editText = editText;
        this.mainList = arrayList;
        this.fragment = fragment;
        this.onDataInput = onDataInput;
    }

    @Override
    public final void onClick(View view) {
        String text = editText.getText().toString();
        // Mark the options already entered as comma-separated text as selected
        if (text.length() > 0) {
            // Text "Red, Blue" splits into "Red" and " Blue", and each part is trimmed before
            // comparing, so the two parts match options named Red and Blue.
            for (String part : (List<String>) StringsKt.split(text, new String[]{","}, false, 0)) {
                ArrayList matches = new ArrayList<>();
                for (Object option : mainList) {
                    if (Intrinsics.areEqual(((MultipleOptionData) option).getName(), StringsKt.trim((CharSequence) part).toString())) {
                        matches.add(option);
                    }
                }
                // Only the first option with a matching name is marked, and parts with no match
                // are skipped. This loop only sets flags to true and never clears them.
                if (!matches.isEmpty()) {
                    ((MultipleOptionData) CollectionsKt.first(matches)).setSelected(true);
                }
            }
        }
        MultiSelectResultCallback resultCallback = new MultiSelectResultCallback(editText, onDataInput);
        View popupView = fragment.getLayoutInflater().inflate(R.layout.layout_multiselect_popup, null);
        SearchView searchView = (SearchView) popupView.findViewById(R.id.search_view);
        RecyclerView rvOptions = (RecyclerView) popupView.findViewById(R.id.rv_options);
        Button btnCancel = (Button) popupView.findViewById(R.id.btn_cancel);
        Button btnDone = (Button) popupView.findViewById(R.id.btn_done);
        // These calls show the search view already expanded with its hint rather than as an icon,
        // while keeping it non-focusable.
        searchView.setActivated(true);
        searchView.setQueryHint(fragment.getString(R.string.type_your_keyword));
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.setFocusable(false);
        searchView.requestFocusFromTouch();
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
        builder.setView(popupView);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // The dialog is shown before its list gets an adapter; the list and buttons belong to
        // popupView, so they are set up after show.
        dialog.show();
        OptionItemBinder binder = new OptionItemBinder(mainList);
        GenericAdapter adapter = new GenericAdapter<>(R.layout.layout_item_checkbox, mainList, binder);
        rvOptions.setLayoutManager(new LinearLayoutManager(fragment.requireContext()));
        rvOptions.setAdapter(adapter);
        // Filtering uses the same list and adapter that the RecyclerView displays.
        searchView.setOnQueryTextListener(new OptionQueryListener(rvOptions, mainList, adapter));
        // Cancel is handled by the shared ActionClickListener, which is given the dialog.
        btnCancel.setOnClickListener(new ActionClickListener(4, dialog));
        // Done receives the same options list, plus the result callback and the dialog.
        btnDone.setOnClickListener(new OptionsDoneClickListener(mainList, resultCallback, dialog));
    }
}
