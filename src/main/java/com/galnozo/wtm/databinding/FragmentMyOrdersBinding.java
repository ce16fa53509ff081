/*
 * Holds the orders screen's title bar and order list, found by id in a LinearLayout root; inflate
 * and bind share one cast, so the root must be a LinearLayout.
 */
package com.galnozo.wtm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_my_orders.xml. */
public final class FragmentMyOrdersBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar amsTitleBar;
    public final RecyclerView rvOrders;

    private FragmentMyOrdersBinding(LinearLayout root) {
        this.root = root;
        this.amsTitleBar = root.findViewById(R.id.ams_title_bar);
        // Only found here; nothing in the binding sets the list's adapter or layout manager.
        this.rvOrders = root.findViewById(R.id.rv_orders);
    }

    public static FragmentMyOrdersBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns the parent, and that is what bind
        // receives.
        return bind(inflater.inflate(R.layout.fragment_my_orders, parent, attachToParent));
    }

    public static FragmentMyOrdersBinding bind(View view) {
        return new FragmentMyOrdersBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
