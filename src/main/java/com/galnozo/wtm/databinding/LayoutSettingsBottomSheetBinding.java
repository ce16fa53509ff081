/*
 * Gives typed access to the settings bottom sheet: its main container, a close view, a continue
 * button and a language container. It is built either by inflating its own layout or, through
 * bind, from the view that FragmentSettingsBinding finds under bottom_sheet. Either way the root
 * must be a FrameLayout, and each child is found once by id.
 */
package com.galnozo.wtm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.button.AMSButton;

/** Binding of layout_settings_bottom_sheet.xml, the settings' confirm sheet. */
public final class LayoutSettingsBottomSheetBinding implements ViewBinding {
    private final FrameLayout root;
    public final LinearLayout layoutDialogMain;
    public final View ivClose;
    public final AMSButton btnContinue;
    public final LinearLayout languageRoot;

    private LayoutSettingsBottomSheetBinding(FrameLayout root) {
        this.root = root;
        // Lookups search only within this root, so views with the same ids elsewhere in the
        // settings screen are not picked up.
        this.layoutDialogMain = root.findViewById(R.id.layout_dialog_main);
        this.ivClose = root.findViewById(R.id.iv_close);
        this.btnContinue = root.findViewById(R.id.btn_continue);
        this.languageRoot = root.findViewById(R.id.language_root);
    }

    public static LayoutSettingsBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.layout_settings_bottom_sheet, parent, attachToParent));
    }

    public static LayoutSettingsBottomSheetBinding bind(View view) {
        return new LayoutSettingsBottomSheetBinding((FrameLayout) view);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
