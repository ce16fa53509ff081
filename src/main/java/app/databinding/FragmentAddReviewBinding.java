/*
 * Gives the review form typed access to its star rating, the name, email and review fields, and
 * the submit button, each found once by id. bind casts the root to LinearLayout, so the layout's
 * root must be one, or the cast throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.button.AMSButton;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_add_review.xml, the form for writing a product review. */
public final class FragmentAddReviewBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar titleBar;
    /**
     * RatingBar reports the chosen stars through getRating as a float.
     */
    public final RatingBar rbAddReview;
    public final EditText etReviewName;
    public final EditText etReviewEmail;
    /**
     * EditText contents come back from getText as an Editable, which must be turned into a String
     * before use as plain text.
     */
    public final EditText etReviewText;
    public final AMSButton btnSubmitReview;

    private FragmentAddReviewBinding(LinearLayout root) {
        this.root = root;
        this.titleBar = root.findViewById(R.id.add_review_title_bar);
        this.rbAddReview = root.findViewById(R.id.rb_add_review);
        this.etReviewName = root.findViewById(R.id.et_review_name);
        this.etReviewEmail = root.findViewById(R.id.et_review_email);
        this.etReviewText = root.findViewById(R.id.et_review_text);
        this.btnSubmitReview = root.findViewById(R.id.btn_submit_review);
    }

    public static FragmentAddReviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.fragment_add_review, parent, attachToParent));
    }

    public static FragmentAddReviewBinding bind(View view) {
        return new FragmentAddReviewBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
