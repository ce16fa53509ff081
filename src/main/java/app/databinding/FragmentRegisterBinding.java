/*
 * Wraps the register layout's title bar, Compose host and progress bar for a fragment. inflate
 * builds fragment_register and feeds its root to bind. The private constructor resolves the three
 * ids once, so later reads cost nothing.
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

/** Binding of fragment_register.xml, the register screen: title bar, the form, and a progress bar over it. */
public final class FragmentRegisterBinding implements ViewBinding {
    private final FrameLayout root;
    public final AMSTitleBar titleBar;
    public final ComposeView composeView;
    public final ProgressBar progressBar;

    /**
     * Each lookup searches depth-first under root. No match leaves the field null, and a view of
     * another class throws ClassCastException.
     */
    private FragmentRegisterBinding(FrameLayout root) {
        this.root = root;
        this.titleBar = root.findViewById(R.id.register_title_bar);
        this.composeView = root.findViewById(R.id.register_compose_view);
        this.progressBar = root.findViewById(R.id.register_progress);
    }

    /**
     * attachToParent true makes LayoutInflater return parent, which bind then casts.
     */
    public static FragmentRegisterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_register, parent, attachToParent));
    }

    public static FragmentRegisterBinding bind(View view) {
        return new FragmentRegisterBinding((FrameLayout) view);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
