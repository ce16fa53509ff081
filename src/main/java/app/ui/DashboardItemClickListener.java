/*
 * Opens a post screen when a dashboard item is clicked. It builds a new PostFragment whose
 * arguments hold the item's label as plain text under "postTitle", then asks the dashboard
 * fragment to navigate to it.
 */
package app.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.galnozo.wtm.network.models.asyncDashboard.DashboardDataItem;

public final class DashboardItemClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;

    public final DashboardDataItem dashboardData;

    public DashboardItemClickListener(DashboardFragment dashboardFragment, DashboardDataItem dashboardDataItem) {
        super();
        this.fragment = dashboardFragment;
        this.dashboardData = dashboardDataItem;
    }

    @Override
    public final void onClick(View view) {
        PostFragment postFragment = new PostFragment();
        Bundle bundle = new Bundle();
        String label = dashboardData.getLabel();
        // A null label becomes an empty title, and Html.fromHtml strips markup, so a label
        // "<b>News</b>" is passed as "News".
        bundle.putString("postTitle", Html.fromHtml(label == null ? "" : label, 0).toString());
        postFragment.setArguments(bundle);
        fragment.navigateTo(postFragment);
    }
}
