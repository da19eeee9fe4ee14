/*
 * Places a single adaptive banner ad into a given LinearLayout. showBanner makes the container
 * visible and, if it was hidden, defers loadAd to a posted Runnable. loadAd replaces the
 * container's children with a new AdView, sizes it through createAdSize from the container width
 * in dp, and sends the request. Exceptions during setup are caught and printed rather than passed
 * to the caller.
 */
package output1.english.dictionary;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

public class BannerAds {

    /**
     * Converts the container width from pixels to density-independent units, which the anchored
     * adaptive size expects. For example, 1080 px at density 2.75 gives 392 dp after the int cast
     * truncates.
     */
    private static AdSize createAdSize(Activity context, LinearLayout adContainerView) {
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // Before layout the container has no width yet, so fall back to the screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    public static void loadAd(final Activity context, final LinearLayout adContainerView, int mode, final String adUnitId) {
        try {
            final BaseAdView adView = new AdView(context);
            adView.setAdUnitId(adUnitId);
            // Clearing first keeps at most one AdView in the container when a banner is shown
            // again.
            adContainerView.removeAllViews();
            adContainerView.addView(adView);

            // The size is computed after the AdView is attached, so the container width is read in
            // its current layout state.
            final AdSize adSize = createAdSize(context, adContainerView);
            adView.setAdSize(adSize);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showBanner(final Activity context, final LinearLayout adContainerView, final String adUnitId) {
        try {
            if (adContainerView.getVisibility() != View.VISIBLE) {
                adContainerView.setVisibility(View.VISIBLE);
                // The container was just made visible and may not be laid out yet; posting runs
                // the load after the pending layout pass, when its width can be measured.
                adContainerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadAd(context, adContainerView, 0, adUnitId);
                    }
                });
            } else {
                loadAd(context, adContainerView, 0, adUnitId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
