package ru.melteno.keywords.keywords.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.example.root.keywords.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import ru.melteno.keywords.keywords.CrosswordActivity;
import ru.melteno.keywords.keywords.MainActivity;

/**
 * The AdMob fallback that YandexAd turns to when a Yandex ad fails to load: a banner, an
 * interstitial and a rewarded ad.
 */
public class AdMob {

    private InterstitialAd mInterstitialAd;
    private RewardedAd mRewardedAd;
    /**
     * Holds the last rewarded-ad load error code. -1 means no failure is recorded.
     */
    private int error = -1;

    public AdMob(Activity activity){
        MobileAds.initialize(activity);
    }

    /**
     * Adds an AdMob banner to llAd. When it replaces a failed Yandex banner, that banner's view
     * leaves the container first, so the AdMob one takes its place.
     */
    public void getAdMobBanner(MainActivity activity, boolean replacesYandex){
        LinearLayout ll = activity.findViewById(R.id.llAd);
        if (replacesYandex)
            ll.removeAllViews();
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getResources().getString(R.string.admob_banner));
        ll.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void getAdMobVideo(Activity activity, boolean replacesYandex){
        final AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(activity.getResources().getString(R.string.admob_video));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                // As with Yandex, the next interstitial is requested as soon as one is shown.
                mInterstitialAd.loadAd(adRequest);
            }
        });
        mInterstitialAd.loadAd(adRequest);
    }

    public void showAdMobVideo(Activity activity){
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
            mInterstitialAd.show();
    }

    public void getAdMobReward(CrosswordActivity activity){
        mRewardedAd = new RewardedAd(activity, activity.getResources().getString(R.string.admob_reward));
        mRewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                error = -1;
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                error = errorCode;
            }
        });
    }

    /**
     * Shows the rewarded ad, whose reward opens a key letter; with none loaded, the load error is
     * reported to the player instead.
     */
    public void showAdMobReward(final CrosswordActivity activity){
        if (mRewardedAd != null && mRewardedAd.isLoaded()) {
            mRewardedAd.show(activity, new RewardedAdCallback() {
                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    activity.getRewardBonus();
                    // A rewarded ad shows once, so the next one is requested straight away.
                    getAdMobReward(activity);
                }
            });
        } else
            activity.showYandexError(error);
    }
}
