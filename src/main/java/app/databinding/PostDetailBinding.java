/*
 * Holds a post's detail views beside the title bar: the content list, a related list under its
 * heading, and progress and timeout views. inflate builds post_detail, bind casts its root to
 * LinearLayout, and the constructor looks every id up once.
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

/** Binding of post_detail.xml. */
public final class PostDetailBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar amsTitleBar;
    /**
     * Found by content_list, unlike PageDetailBinding, which finds its main list by recycler.
     */
    public final AMSPostListView contentList;
    public final View relatedHeading;
    public final AMSPostListView relatedList;
    public final View progressBar;
    public final View ivTimeout;

    /**
     * No match leaves a field null, and a view of another class throws ClassCastException.
     */
    private PostDetailBinding(LinearLayout root) {
        this.root = root;
        this.amsTitleBar = root.findViewById(R.id.ams_title_bar);
        this.contentList = root.findViewById(R.id.content_list);
        this.relatedHeading = root.findViewById(R.id.related_heading);
        this.relatedList = root.findViewById(R.id.related_list);
        this.progressBar = root.findViewById(R.id.progress_bar);
        this.ivTimeout = root.findViewById(R.id.iv_timeout);
    }

    public static PostDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.post_detail, parent, attachToParent));
    }

    public static PostDetailBinding bind(View view) {
        return new PostDetailBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
