/*
 * The my-apps layout's root is itself an AMSMyAppsView, so the binding needs no lookup by id.
 */
package com.galnozo.wtm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.myapp.AMSMyAppsView;

/** Binding of fragment_my_apps.xml. */
public final class FragmentMyAppsBinding implements ViewBinding {
    private final AMSMyAppsView root;
    public final AMSMyAppsView amsMyAppsView;

    private FragmentMyAppsBinding(AMSMyAppsView root) {
        this.root = root;
        // The same object as root, under the name screens use.
        this.amsMyAppsView = root;
    }

    public static FragmentMyAppsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_my_apps, parent, attachToParent));
    }

    public static FragmentMyAppsBinding bind(View view) {
        // The cast needs the given view to be an AMSMyAppsView, as the layout's root is.
        return new FragmentMyAppsBinding((AMSMyAppsView) view);
    }

    @Override
    public AMSMyAppsView getRoot() {
        return root;
    }
}
