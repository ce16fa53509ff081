// Stand-in for the ad network's banner view (the ad SDK can't be had here): shows a plain
// placeholder in the ad slot and reports it loaded at once.
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class BannerAdView extends TextView {
    public final String adUnitId;

    public BannerAdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#424242"));
        setBackgroundColor(Color.parseColor("#E0E0E0"));
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    /** Loads the banner; the stand-in has nothing to fetch and calls back at once. */
    public void load(Runnable onLoaded) {
        onLoaded.run();
    }
}
