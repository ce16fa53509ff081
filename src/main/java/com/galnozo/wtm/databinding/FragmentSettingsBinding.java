/*
 * Gives typed access to the settings screen: its setting view, a progress view and a bottom sheet.
 * inflate or bind produce the FrameLayout root, and the constructor resolves each child once by
 * id. The bottom sheet is wrapped in its own binding, so its views are reached through the
 * bottomSheet field rather than looked up again.
 */
package com.galnozo.wtm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.settings.AMSSettingView;

/** Binding of fragment_settings.xml, with its bottom sheet (layout_settings_bottom_sheet.xml). */
public final class FragmentSettingsBinding implements ViewBinding {
    private final FrameLayout root;
    public final AMSSettingView amsSettingView;
    public final View progressBar;
    public final LayoutSettingsBottomSheetBinding bottomSheet;

    private FragmentSettingsBinding(FrameLayout root) {
        this.root = root;
        this.amsSettingView = root.findViewById(R.id.ams_setting_view);
        this.progressBar = root.findViewById(R.id.progress_bar);
        // Passes the included view with id bottom_sheet; that view must itself be a FrameLayout,
        // since the nested bind casts it.
        this.bottomSheet = LayoutSettingsBottomSheetBinding.bind(root.findViewById(R.id.bottom_sheet));
    }

    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_settings, parent, attachToParent));
    }

    public static FragmentSettingsBinding bind(View view) {
        return new FragmentSettingsBinding((FrameLayout) view);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
