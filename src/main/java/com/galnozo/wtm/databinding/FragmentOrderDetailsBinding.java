/*
 * Holds the order-details screen's title bar and the ll_order container, found by id in a
 * LinearLayout root; bind's cast requires that root type.
 */
package com.galnozo.wtm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_order_details.xml. */
public final class FragmentOrderDetailsBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar amsTitleBar;
    public final LinearLayout llOrder;

    private FragmentOrderDetailsBinding(LinearLayout root) {
        this.root = root;
        this.amsTitleBar = root.findViewById(R.id.ams_title_bar);
        // Nothing here adds children to llOrder; it is only found.
        this.llOrder = root.findViewById(R.id.ll_order);
    }

    public static FragmentOrderDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_order_details, parent, attachToParent));
    }

    public static FragmentOrderDetailsBinding bind(View view) {
        // bind casts the view, so binding a view of another type throws ClassCastException.
        return new FragmentOrderDetailsBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
