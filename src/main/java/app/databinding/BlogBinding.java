/*
 * Holds typed references to the blog layout's views, each found once by id when the binding is
 * built. inflate inflates the layout and passes it to bind. bind needs a LinearLayout root, or the
 * cast throws. A view missing from the layout leaves its field null, since findViewById finds
 * nothing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.custompost.AMSPostListView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of blog.xml. */
public final class BlogBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar amsTitleBar;
    public final View viewTypeButtons;
    public final TextView listButton;
    public final TextView gridButton;
    public final AMSPostListView postList;

    private BlogBinding(LinearLayout root) {
        this.root = root;
        this.amsTitleBar = root.findViewById(R.id.ams_title_bar);
        this.viewTypeButtons = root.findViewById(R.id.view_type_buttons);
        this.listButton = root.findViewById(R.id.list_button);
        this.gridButton = root.findViewById(R.id.grid_button);
        this.postList = root.findViewById(R.id.post_list);
    }

    /**
     * parent supplies the layout parameters for the inflated root even when attachToParent is
     * false.
     */
    public static BlogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.blog, parent, attachToParent));
    }

    public static BlogBinding bind(View view) {
        return new BlogBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
