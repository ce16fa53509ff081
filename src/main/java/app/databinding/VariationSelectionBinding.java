/*
 * Holds a title bar and the RecyclerView of variation options. inflate creates
 * variation_selection, bind requires a LinearLayout root, and the constructor resolves both ids
 * once so callers read the fields directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of variation_selection.xml, a variation attribute's option list. */
public final class VariationSelectionBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar titleBar;
    public final RecyclerView rvVariations;

    private VariationSelectionBinding(LinearLayout root) {
        this.root = root;
        this.titleBar = root.findViewById(R.id.variation_title_bar);
        // A missing id leaves rvVariations null; a view under that id that is not a RecyclerView
        // throws ClassCastException.
        this.rvVariations = root.findViewById(R.id.rv_variations);
    }

    public static VariationSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.variation_selection, parent, attachToParent));
    }

    public static VariationSelectionBinding bind(View view) {
        // Any root other than a LinearLayout throws ClassCastException.
        return new VariationSelectionBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
