/* Stand-in for the Google Mobile Ads SDK (play-services-ads, served by no registry here); no ad server, ads are blank. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
