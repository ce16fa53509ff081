/*
 * Gives typed access to the filter screen's title bar and filter view. inflate builds
 * fragment_product_filter, bind checks that the root is a LinearLayout, and the constructor looks
 * both views up once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.filter.AMSFilterComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_product_filter.xml. */
public final class FragmentProductFilterBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar titleBar;
    public final AMSFilterComposeView filterComposeView;

    private FragmentProductFilterBinding(LinearLayout root) {
        this.root = root;
        // findViewById searches only under root and returns the first match depth-first; a missing
        // id leaves the field null.
        this.titleBar = root.findViewById(R.id.title_bar);
        this.filterComposeView = root.findViewById(R.id.filter_compose_view);
    }

    public static FragmentProductFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_product_filter, parent, attachToParent));
    }

    public static FragmentProductFilterBinding bind(View view) {
        // Throws ClassCastException for a root that is not a LinearLayout.
        return new FragmentProductFilterBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
