/*
 * Wraps the gallery layout, whose root must be a LinearLayout, and resolves its title bar, pager,
 * tabs, thumbnail list and cancel view once when constructed. inflate only loads the layout and
 * hands it to bind. bind casts the root, throwing ClassCastException for any other type, and an id
 * the layout lacks leaves its field null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.galnozo.wtm.R;
import com.google.android.material.tabs.TabLayout;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_gallery.xml, the product image gallery. */
public final class FragmentGalleryBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar amsTitleBar;
    /**
     * Pager and tabs are separate views; linking them, if needed, is left to the code that uses
     * this binding.
     */
    public final ViewPager2 viewPager;
    public final TabLayout tabLayout;
    public final RecyclerView rvAllProductImages;
    /**
     * Typed as a plain View, so without a cast only View methods such as click listeners and
     * visibility are reachable.
     */
    public final View cvCancel;

    private FragmentGalleryBinding(LinearLayout root) {
        this.root = root;
        this.amsTitleBar = root.findViewById(R.id.gallery_title_bar);
        this.viewPager = root.findViewById(R.id.view_pager);
        this.tabLayout = root.findViewById(R.id.tab_layout);
        this.rvAllProductImages = root.findViewById(R.id.rv_all_product_images);
        this.cvCancel = root.findViewById(R.id.cv_cancel);
    }

    public static FragmentGalleryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_gallery, parent, attachToParent));
    }

    public static FragmentGalleryBinding bind(View view) {
        return new FragmentGalleryBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
