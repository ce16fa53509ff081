/*
 * Holds the rewards screen's views, found by id in a LinearLayout root: title bar, points text,
 * points field, status icon and text, minimum-points text, redeem button and progress bar. The
 * status views' field names match FragmentApplyCouponBinding's, while the ids here are the rewards
 * layout's own.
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

/** Binding of fragment_rewards.xml. */
public final class FragmentRewardsBinding implements ViewBinding {
    private final LinearLayout root;
    public final AMSTitleBar amsTitleBar;
    public final TextView tvRewardPoints;
    public final EditText etCoupon;
    public final ImageView ivCouponStatus;
    public final TextView tvCouponStatus;
    public final TextView tvMinimumPoints;
    public final AMSButton btnRedeemRewards;
    public final ProgressBar progressBar;

    private FragmentRewardsBinding(LinearLayout root) {
        this.root = root;
        this.amsTitleBar = root.findViewById(R.id.rewards_title_bar);
        this.tvRewardPoints = root.findViewById(R.id.rewards_points);
        this.etCoupon = root.findViewById(R.id.rewards_points_field);
        this.ivCouponStatus = root.findViewById(R.id.rewards_status_icon);
        this.tvCouponStatus = root.findViewById(R.id.rewards_status);
        this.tvMinimumPoints = root.findViewById(R.id.rewards_minimum_points);
        this.btnRedeemRewards = root.findViewById(R.id.rewards_redeem);
        // Each id is looked up once; an id the layout lacks leaves its field null.
        this.progressBar = root.findViewById(R.id.rewards_progress);
    }

    public static FragmentRewardsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, bind receives the parent rather than the inflated root.
        return bind(inflater.inflate(R.layout.fragment_rewards, parent, attachToParent));
    }

    public static FragmentRewardsBinding bind(View view) {
        return new FragmentRewardsBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
