/*
 * Wraps the forgot-password layout, whose root must be a FrameLayout, and finds its two views once
 * when constructed. inflate loads the layout and passes it to bind. bind casts the view, so any
 * other root type throws ClassCastException, and a missing id leaves its field null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.forgotPassword.AMSForgotPasswordView;

/** Binding of forgot_password.xml, the forgot-password view with a progress bar over it. */
public final class ForgotPasswordBinding implements ViewBinding {
    private final FrameLayout root;
    public final AMSForgotPasswordView forgotPasswordView;
    public final ProgressBar progressBar;

    private ForgotPasswordBinding(FrameLayout root) {
        this.root = root;
        this.forgotPasswordView = root.findViewById(R.id.forgot_password_view);
        this.progressBar = root.findViewById(R.id.forgot_password_progress);
    }

    public static ForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.forgot_password, parent, attachToParent));
    }

    public static ForgotPasswordBinding bind(View view) {
        // The only place the root is cast; the constructor relies on this cast.
        return new ForgotPasswordBinding((FrameLayout) view);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
