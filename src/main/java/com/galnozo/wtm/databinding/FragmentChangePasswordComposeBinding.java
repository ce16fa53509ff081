/*
 * Holds the change-password screen's title bar, Compose host and progress view, found by id in a
 * FrameLayout root, plus three ComposeField objects created with the binding rather than found in
 * the layout. inflate hands the inflated view to bind, whose cast requires a FrameLayout root.
 */
package com.galnozo.wtm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import app.ui.ComposeField;
import com.galnozo.wtm.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_change_password_compose.xml. */
public final class FragmentChangePasswordComposeBinding implements ViewBinding {
    private final FrameLayout root;
    public final AMSTitleBar amsTitleBar;
    public final ComposeView composeView;
    /**
     * Typed as View, so any view the layout gives this id fits, and only View methods are
     * reachable without a cast.
     */
    public final View progressBar;
    /** The Compose password fields: each one's Layout (error) and Input (text) are its one state. */
    public final ComposeField oldPasswordLayout = new ComposeField();
    public final ComposeField oldPasswordInput = oldPasswordLayout;
    /**
     * Built anew with each binding, so the fields' state lasts only as long as this binding; a new
     * inflate starts fresh ones.
     */
    public final ComposeField newPasswordLayout = new ComposeField();
    public final ComposeField newPasswordInput = newPasswordLayout;
    public final ComposeField confirmPasswordLayout = new ComposeField();
    public final ComposeField confirmPasswordInput = confirmPasswordLayout;

    private FragmentChangePasswordComposeBinding(FrameLayout root) {
        this.root = root;
        this.amsTitleBar = root.findViewById(R.id.ams_title_bar);
        this.composeView = root.findViewById(R.id.compose_view);
        this.progressBar = root.findViewById(R.id.progress_bar);
    }

    public static FragmentChangePasswordComposeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_change_password_compose, parent, attachToParent));
    }

    public static FragmentChangePasswordComposeBinding bind(View view) {
        return new FragmentChangePasswordComposeBinding((FrameLayout) view);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
