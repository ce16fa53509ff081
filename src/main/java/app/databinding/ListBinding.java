/*
 * Gives the list screen's title bar, post list and timeout view to a fragment. inflate creates the
 * list layout, bind requires a LinearLayout root, and the constructor resolves all three ids once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.custompost.AMSPostListView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of list.xml. */
public final class ListBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar amsTitleBar;
    public final AMSPostListView recycler;
    /**
     * Typed View, so the layout may use any view class here, but only View methods are available
     * without a cast.
     */
    public final View ivTimeout;

    private ListBinding(LinearLayout root) {
        this.root = root;
        this.amsTitleBar = root.findViewById(R.id.ams_title_bar);
        this.recycler = root.findViewById(R.id.recycler);
        this.ivTimeout = root.findViewById(R.id.iv_timeout);
    }

    public static ListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.list, parent, attachToParent));
    }

    public static ListBinding bind(View view) {
        // Throws ClassCastException when view is not a LinearLayout.
        return new ListBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
