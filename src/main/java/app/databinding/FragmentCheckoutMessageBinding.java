/*
 * Gives the one-message screens typed access to their title bar, message text and continue button,
 * each found once by id. bind casts the root to LinearLayout, so inflate and bind both need a
 * layout whose root is one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.button.AMSButton;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_checkout_message.xml, a checkout message and its button (the welcome and thank-you screens). */
public final class FragmentCheckoutMessageBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar titleBar;
    public final TextView tvMessage;
    public final AMSButton btnContinue;

    private FragmentCheckoutMessageBinding(LinearLayout root) {
        this.root = root;
        this.titleBar = root.findViewById(R.id.message_title_bar);
        this.tvMessage = root.findViewById(R.id.message_text);
        this.btnContinue = root.findViewById(R.id.message_continue);
    }

    /**
     * parent supplies the layout parameters for the inflated root even when attachToParent is
     * false.
     */
    public static FragmentCheckoutMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_checkout_message, parent, attachToParent));
    }

    public static FragmentCheckoutMessageBinding bind(View view) {
        return new FragmentCheckoutMessageBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
