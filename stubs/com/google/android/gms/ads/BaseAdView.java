/* Stand-in for the Google Mobile Ads SDK (play-services-ads, served by no registry here); no ad server, ads are blank. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/** A banner view that shows nothing at its ad size (0 x 0 without one); loads are logged with the ad unit id. */
public class BaseAdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "adUnitId", 0);
            adUnitId = id != 0 ? context.getString(id) : null;
        }
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            setMeasuredDimension(0, 0);
        } else {
            setMeasuredDimension(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
        }
    }

    public void loadAd(AdRequest request) {
        Log.i(FullScreenAd.TAG, "load AdView " + adUnitId + " " + adSize);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
