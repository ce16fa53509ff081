/*
 * Gives typed access to the search screen's title bar, text field and button. inflate builds the
 * search layout and hands its root to bind, which casts it to LinearLayout; the constructor then
 * finds each child once by id, so callers use the fields with no further lookups and getRoot
 * returns the view to show.
 */
package com.galnozo.wtm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_search.xml. */
public final class FragmentSearchBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar searchTitleBar;
    public final EditText searchText;
    public final TextView searchButton;

    private FragmentSearchBinding(LinearLayout root) {
        this.root = root;
        this.searchTitleBar = root.findViewById(R.id.search_title_bar);
        this.searchText = root.findViewById(R.id.search_text);
        this.searchButton = root.findViewById(R.id.search_button);
    }

    public static FragmentSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_search, parent, attachToParent));
    }

    public static FragmentSearchBinding bind(View view) {
        // A root that is not a LinearLayout throws ClassCastException here.
        return new FragmentSearchBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
