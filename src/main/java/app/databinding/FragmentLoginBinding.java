/*
 * Gives a fragment typed references to the log-in layout's views. inflate builds fragment_login
 * and passes its root to bind, which wraps it, and the private constructor looks each view up by
 * id once. After that the fields are read directly, with no further tree searches.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_login.xml, the log-in screen: title bar, the form, and a progress bar over it. */
public final class FragmentLoginBinding implements ViewBinding {
    private final FrameLayout root;
    public final AMSTitleBar titleBar;
    public final ComposeView composeView;
    public final ProgressBar progressBar;

    /**
     * findViewById returns null for an id the layout lacks, which leaves that field null; a view
     * of another class fails here with ClassCastException.
     */
    private FragmentLoginBinding(FrameLayout root) {
        this.root = root;
        this.titleBar = root.findViewById(R.id.login_title_bar);
        this.composeView = root.findViewById(R.id.login_compose_view);
        this.progressBar = root.findViewById(R.id.login_progress);
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_login, parent, attachToParent));
    }

    public static FragmentLoginBinding bind(View view) {
        return new FragmentLoginBinding((FrameLayout) view);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
