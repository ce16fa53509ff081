/*
 * Holds the review screen's title bar and its ComposeView, which hosts content set through
 * Compose. inflate creates fragment_review_rating, bind casts the root to LinearLayout, and the
 * constructor finds both views once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_review_rating.xml, a product's reviews with their rating summary. */
public final class FragmentReviewRatingBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar titleBar;
    public final ComposeView composeView;

    /**
     * A missing id gives a null field, and nothing here checks for it.
     */
    private FragmentReviewRatingBinding(LinearLayout root) {
        this.root = root;
        this.titleBar = root.findViewById(R.id.review_rating_title_bar);
        this.composeView = root.findViewById(R.id.review_rating_compose_view);
    }

    public static FragmentReviewRatingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing attachToParent true hands parent to bind instead of the new layout.
        return bind(inflater.inflate(R.layout.fragment_review_rating, parent, attachToParent));
    }

    public static FragmentReviewRatingBinding bind(View view) {
        // Only a LinearLayout root is accepted; anything else throws ClassCastException.
        return new FragmentReviewRatingBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
