// Plain stand-in for the unavailable Google Mobile Ads SDK: the reward of a watched ad.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
