/* Stand-in for the Google Mobile Ads SDK (play-services-ads, served by no registry here); no ad server, ads are blank. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Common part of the stand-in's full-screen ads: a load answers on the main thread with a blank
 * ad; show() draws nothing and reports the ad shown, then dismissed.
 */
public abstract class FullScreenAd {
    public static final String TAG = "AdsStandIn";

    final String adUnitId;
    private FullScreenContentCallback callback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected static <AdT extends FullScreenAd> void answer(final AdT ad, final AdLoadCallback<AdT> callback) {
        Log.i(TAG, "load " + ad.getClass().getSimpleName() + " " + ad.adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Log.i(TAG, "show " + getClass().getSimpleName() + " " + adUnitId);
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
