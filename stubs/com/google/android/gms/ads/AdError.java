// Plain stand-in for the unavailable Google Mobile Ads SDK: an ad error (none is made, as no ad is ever loaded).
package com.google.android.gms.ads;

public abstract class AdError {

    public abstract String getMessage();
}
