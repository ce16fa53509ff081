/*
 * Holds the order screen's views for a fragment. inflate creates fragment_order, bind casts its
 * root, and the constructor fetches the title bar, summary, payment group, progress view and
 * place-order button by id. The references stay fixed for the binding's life.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.button.AMSButton;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_order.xml, the order's summary, its payment methods and the place-order button. */
public final class FragmentOrderBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar titleBar;
    public final TextView tvSummary;
    public final RadioGroup rgPaymentMethods;
    /**
     * Typed View, so the layout may put any view class here, but only View methods work on it
     * without a cast.
     */
    public final View progressBar;
    public final AMSButton btnPlaceOrder;

    private FragmentOrderBinding(LinearLayout root) {
        this.root = root;
        this.titleBar = root.findViewById(R.id.order_title_bar);
        this.tvSummary = root.findViewById(R.id.order_summary);
        this.rgPaymentMethods = root.findViewById(R.id.order_payment_methods);
        this.progressBar = root.findViewById(R.id.order_progress);
        this.btnPlaceOrder = root.findViewById(R.id.order_place);
    }

    /**
     * With attachToParent true, LayoutInflater returns parent rather than the new layout, so bind
     * then wraps parent.
     */
    public static FragmentOrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_order, parent, attachToParent));
    }

    public static FragmentOrderBinding bind(View view) {
        return new FragmentOrderBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
