/*
 * Holds the dashboard screen's title bar and list, found by id in a LinearLayout root; bind casts
 * the view it gets, so the layout's root must be a LinearLayout.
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

/** Binding of fragment_dashboard.xml. */
public final class FragmentDashboardBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar amsTitleBar;
    public final RecyclerView dashboardList;

    private FragmentDashboardBinding(LinearLayout root) {
        this.root = root;
        this.amsTitleBar = root.findViewById(R.id.ams_title_bar);
        // Ids are looked up once here; a missing id leaves the field null rather than failing.
        this.dashboardList = root.findViewById(R.id.dashboard_list);
    }

    public static FragmentDashboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // inflate passes the inflated view straight to bind, so the same cast applies on both
        // paths.
        return bind(inflater.inflate(R.layout.fragment_dashboard, parent, attachToParent));
    }

    public static FragmentDashboardBinding bind(View view) {
        return new FragmentDashboardBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
