package com.melnelin.qcf.mjhz.util;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Rewarded video through AdMob. One ad is loaded ahead and used once; a reward is reported only
 * when the ad network grants it.
 */
public class MoPubRewardAdUtils {

    private static final String REWARD_AD_ID = "YOUR_REWARD_AD_ID";

    private static RewardedAd rewardedAd;

    public interface RewardCallbackInterface {
        void adRewardCallback();

        void adShow();
    }

    /** Loads the next rewarded ad, if none is waiting. */
    public static void initAdMob(Activity activity) {
        if (rewardedAd != null) {
            return;
        }
        RewardedAd.load(activity, REWARD_AD_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
            }
        });
    }

    /** Shows the loaded ad; without one it says so and loads one for the next try. */
    public static void showVideoAdNormal(Activity activity, RewardCallbackInterface callback) {
        RewardedAd ad = rewardedAd;
        if (ad == null) {
            Toast.makeText(activity, "No video is available now, please try again later", Toast.LENGTH_SHORT).show();
            initAdMob(activity);
            return;
        }
        rewardedAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                callback.adShow();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                initAdMob(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                initAdMob(activity);
            }
        });
        ad.show(activity, rewardItem -> callback.adRewardCallback());
    }
}
