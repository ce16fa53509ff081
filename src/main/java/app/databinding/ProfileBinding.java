/*
 * Gathers profile views the caller has already found, so code can treat them like any other
 * ViewBinding. It has no inflate or bind; the public constructor just stores what it is given.
 */
package app.databinding;

import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_profile_compose.xml, built by ProfileFragment from the views it looks up. */
public final class ProfileBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final AMSTitleBar amsTitleBar;
    public final ComposeView composeView;
    public final TextView tvVersionName;

    /**
     * Does not check that the views are non-null or sit under root.
     */
    public ProfileBinding(ConstraintLayout root, AMSTitleBar amsTitleBar, ComposeView composeView, TextView tvVersionName) {
        this.root = root;
        this.amsTitleBar = amsTitleBar;
        this.composeView = composeView;
        this.tvVersionName = tvVersionName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
