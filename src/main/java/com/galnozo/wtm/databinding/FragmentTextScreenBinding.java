/*
 * Gives typed access to a screen with a title bar above a text view. inflate builds the layout and
 * passes its root to bind; bind casts it to LinearLayout, and the constructor finds both children
 * once by id, so callers reach them as fields.
 */
package com.galnozo.wtm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_text_screen.xml. */
public final class FragmentTextScreenBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar amsTitleBar;
    public final TextView tvText;

    private FragmentTextScreenBinding(LinearLayout root) {
        this.root = root;
        this.amsTitleBar = root.findViewById(R.id.ams_title_bar);
        this.tvText = root.findViewById(R.id.tv_text);
    }

    public static FragmentTextScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_text_screen, parent, attachToParent));
    }

    public static FragmentTextScreenBinding bind(View view) {
        // Any other root type throws ClassCastException.
        return new FragmentTextScreenBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
