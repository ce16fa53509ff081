/*
 * Wraps the primary screen layout: a title bar, text views for the user's name and email, and a
 * logout button, all found once when the binding is constructed. bind requires a LinearLayout root
 * and throws ClassCastException otherwise. An id missing from the layout leaves its field null.
 * inflate loads the layout and passes it to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.button.AMSButton;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_primary_screen.xml. */
public final class FragmentPrimaryScreenBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar amsTitleBar;
    public final TextView tvUserName;
    public final TextView tvUserEmail;
    public final AMSButton btnLogout;

    /**
     * Private, so instances come only from bind or inflate.
     */
    private FragmentPrimaryScreenBinding(LinearLayout root) {
        this.root = root;
        this.amsTitleBar = root.findViewById(R.id.ams_title_bar);
        this.tvUserName = root.findViewById(R.id.tv_user_name);
        this.tvUserEmail = root.findViewById(R.id.tv_user_email);
        this.btnLogout = root.findViewById(R.id.btn_logout);
    }

    public static FragmentPrimaryScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_primary_screen, parent, attachToParent));
    }

    public static FragmentPrimaryScreenBinding bind(View view) {
        return new FragmentPrimaryScreenBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
