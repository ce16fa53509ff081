/*
 * Gives typed access to a web view screen: a web view title bar above a WebView. inflate builds
 * the layout and passes its root to bind, which casts it to LinearLayout; the constructor then
 * finds both children once by id.
 */
package com.galnozo.wtm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.titlebar.AMSWebViewTitleBar;

/** Binding of fragment_web_view.xml. */
public final class FragmentWebViewBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSWebViewTitleBar webTitleBar;
    public final WebView webView;

    private FragmentWebViewBinding(LinearLayout root) {
        this.root = root;
        this.webTitleBar = root.findViewById(R.id.web_title_bar);
        // Null when the layout has no view with this id, since findViewById returns null then.
        this.webView = root.findViewById(R.id.web_view);
    }

    public static FragmentWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_web_view, parent, attachToParent));
    }

    public static FragmentWebViewBinding bind(View view) {
        return new FragmentWebViewBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
