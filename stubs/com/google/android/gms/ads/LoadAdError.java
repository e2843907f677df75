// Plain stand-in for the unavailable Google Mobile Ads SDK: an error loading an ad.
package com.google.android.gms.ads;

public abstract class LoadAdError extends AdError {
}
