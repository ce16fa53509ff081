/*
 * Holds the coupon screen's views, each looked up once by id from the LinearLayout root: title
 * bar, code field, status icon and text, apply button and progress bar. inflate passes the
 * inflated view to bind, which casts it, so a root of another type fails with ClassCastException.
 */
package com.galnozo.wtm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galnozo.wtm.R;
import com.obvomex.baselibrary.button.AMSButton;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_apply_coupon.xml. */
public final class FragmentApplyCouponBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar amsTitleBar;
    public final EditText etCoupon;
    public final ImageView ivCouponStatus;
    public final TextView tvCouponStatus;
    public final AMSButton btnApplyCoupon;
    public final ProgressBar progressBar;

    /**
     * findViewById returns null for an id the layout lacks, so a final field can still be null.
     */
    private FragmentApplyCouponBinding(LinearLayout root) {
        this.root = root;
        this.amsTitleBar = root.findViewById(R.id.coupon_title_bar);
        this.etCoupon = root.findViewById(R.id.coupon_code);
        this.ivCouponStatus = root.findViewById(R.id.coupon_status_icon);
        this.tvCouponStatus = root.findViewById(R.id.coupon_status);
        this.btnApplyCoupon = root.findViewById(R.id.coupon_apply);
        this.progressBar = root.findViewById(R.id.coupon_progress);
    }

    public static FragmentApplyCouponBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns the parent instead of the new root, and
        // that is what bind receives.
        return bind(inflater.inflate(R.layout.fragment_apply_coupon, parent, attachToParent));
    }

    public static FragmentApplyCouponBinding bind(View view) {
        return new FragmentApplyCouponBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
