// Plain stand-in for the unavailable Google Mobile Ads SDK: an error loading an ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
