/*
 * Gives typed access to the menu layout's three menu widgets and its progress bar, each looked up
 * once when the binding is built. Use inflate to create the layout, or bind to wrap a
 * fragment_menu root that already exists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.sidemenu.AMSNewSliderMenu;
import com.obvomex.baselibrary.sidemenu.AMSSideMenuView;
import com.obvomex.baselibrary.sidemenu.AMSSubSideMenuView;

/** Binding of fragment_menu.xml. */
public final class FragmentMenuBinding implements ViewBinding {
    private final FrameLayout root;
    public final AMSSideMenuView amsSideMenu;
    public final AMSNewSliderMenu amsNewSideMenu;
    public final AMSSubSideMenuView amsSideSubMenu;
    public final ProgressBar progressBar;

    /**
     * Each findViewById walks the whole tree under root. Ids such as progress_bar are also used by
     * other layouts here, but the search never leaves this root.
     */
    private FragmentMenuBinding(FrameLayout root) {
        this.root = root;
        this.amsSideMenu = root.findViewById(R.id.ams_side_menu);
        this.amsNewSideMenu = root.findViewById(R.id.ams_new_side_menu);
        this.amsSideSubMenu = root.findViewById(R.id.ams_side_sub_menu);
        this.progressBar = root.findViewById(R.id.progress_bar);
    }

    public static FragmentMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_menu, parent, attachToParent));
    }

    public static FragmentMenuBinding bind(View view) {
        // Throws ClassCastException unless view is a FrameLayout.
        return new FragmentMenuBinding((FrameLayout) view);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
