/*
 * Holds the product-list screen's views, found by id in a LinearLayout root: title bar, two ad
 * containers, the product list view and a progress bar.
 */
package com.galnozo.wtm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.productlist.AMSProductListView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_product_list.xml. */
public final class FragmentProductListBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar titleBarPosts;
    public final LinearLayout adView;
    public final AMSProductListView postView;
    /**
     * A plain ProgressBar found by id; showing and hiding it is left to the screen.
     */
    public final ProgressBar progressBar;
    public final LinearLayout adViewBottom;

    private FragmentProductListBinding(LinearLayout root) {
        this.root = root;
        this.titleBarPosts = root.findViewById(R.id.title_bar_posts);
        this.adView = root.findViewById(R.id.ad_view);
        this.postView = root.findViewById(R.id.post_view);
        this.progressBar = root.findViewById(R.id.progress_bar);
        // adViewBottom is its own container, separate from adView.
        this.adViewBottom = root.findViewById(R.id.ad_view_bottom);
    }

    public static FragmentProductListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // inflate passes the inflated view to bind, whose cast requires a LinearLayout root.
        return bind(inflater.inflate(R.layout.fragment_product_list, parent, attachToParent));
    }

    public static FragmentProductListBinding bind(View view) {
        return new FragmentProductListBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
