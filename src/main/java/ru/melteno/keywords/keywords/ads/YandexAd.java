/*
 * Loads and shows Yandex Mobile Ads banners, interstitials and a rewarded video for the game's
 * screens, and hands off to the app's AdMob wrapper when a Yandex request fails. init activates
 * analytics, starts the ad SDK and keeps a daily click budget in the "yandexClickCounter"
 * preferences. Each "left application" callback spends one unit of that budget, and the
 * interstitial load and show paths check it. A get method must run before its matching show
 * method, because show only acts on the ad object that get created and on the AdMob object stored
 * when that load fails.
 */
package ru.melteno.keywords.keywords.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.example.root.keywords.R;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

import java.util.Date;

import ru.melteno.keywords.keywords.CrosswordActivity;
import ru.melteno.keywords.keywords.DefinitionsActivity;
import ru.melteno.keywords.keywords.MainActivity;
import ru.melteno.keywords.keywords.settings.GameStatistics;

public class YandexAd {

    private static String BANNER_ID;
    /**
     * Static and overwritten by each getYandexVideo call, so it holds the unit id of whichever
     * screen loaded an interstitial last, across all instances.
     */
    private static String BLOCK_ID;
    GameStatistics gameStatistics;
    /**
     * One interstitial per instance; each getYandexVideo call replaces it, so showYandexVideo can
     * only show the ad from the most recent get call.
     */
    private InterstitialAd mInterstitialAd;
    private RewardedAd mRewardedAd;
    /**
     * Set only when an interstitial or rewarded load fails, and null until then; the show methods
     * skip the fallback while it is null.
     */
    AdMob adMob;

    /**
     * Keys in use: "count" is the remaining click budget (default 5), "time" is when the current
     * 24-hour window began, and "last_ad_shown" is when a Yandex interstitial was last shown.
     */
    private SharedPreferences yandexPreferences;
    private Activity activity;
    /**
     * Last rewarded load error code, or -1 when there was no failure or a later load succeeded; it
     * is passed to the activity when no rewarded ad object exists.
     */
    final int[] error = {-1};
    /**
     * Loading overlay, either built by the one-argument constructor or supplied by the caller.
     */
    FrameLayout fl;

    /**
     * Builds a full-screen overlay of about 60% opaque white (alpha 0x9A) with a centred spinner,
     * adds it to the activity and hides it. The crossword interstitial and rewarded ads hide it
     * again once shown.
     */
    public YandexAd(Activity activity){
        init(activity);
        fl = new FrameLayout(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        fl.setLayoutParams(lp);
        fl.setBackgroundColor(Color.parseColor("#9AFFFFFF"));
        ProgressBar progressBar = new ProgressBar(activity);
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(lp1);
        fl.addView(progressBar);
        activity.addContentView(fl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fl.setVisibility(View.GONE);
    }
    /**
     * Uses the caller's overlay as is; nothing is added to the activity here, so the caller owns
     * where that view lives.
     */
    public YandexAd(Activity activity, FrameLayout fl){
        this.fl = fl;
        init(activity);
    }

    /**
     * Stores the activity first, because the analytics activation and the preferences lookup that
     * follow both go through this.activity.
     */
    void init(Activity activity){
        this.activity = activity;

        YandexMetricaConfig config =
                YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();
        YandexMetrica.activate(this.activity.getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this.activity.getApplication());

        // The completion callback is empty, so later load calls do not wait for SDK initialization
        // to finish.
        MobileAds.initialize(activity, new InitializationListener() {
            @Override
            public void onInitializationCompleted() {
            }
        });
        yandexPreferences = this.activity.getSharedPreferences("yandexClickCounter", Context.MODE_PRIVATE);
        // The budget resets only when the window is over 24 hours old (86,400,000 ms) and the
        // count is spent (<= 0) or untouched (== 5). On first run "time" defaults to 0, so the
        // window is stale and the default count of 5 matches, which writes 5 and the current time.
        // After 25 hours with count 3, nothing changes and the old window stays.
        long current_time = new Date().getTime();
        if (current_time-yandexPreferences.getLong("time", 0)>24*60*60*1000 && (
                yandexPreferences.getInt("count", 5)<=0 || yandexPreferences.getInt("count", 5)==5)){
            // Two separate apply() calls; each updates the in-memory values at once and writes to
            // disk asynchronously.
            yandexPreferences.edit().putInt("count", 5).apply();
            yandexPreferences.edit().putLong("time", current_time).apply();
        }
        gameStatistics = new GameStatistics();
    }


    /**
     * Puts a banner into the main screen's llAd container and loads it without checking the click
     * budget; a failed load hands off to an AdMob banner.
     */
    public void getYandexBanner(final MainActivity activity){
        // Index 2 of the stack trace is the caller of this method, so this log and the two later
        // ones all print the same caller line.
        Log.i("yandex_ad_activity y", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber()));
        LinearLayout ll = activity.findViewById(R.id.llAd);
        final BannerAdView bannerAdView = new BannerAdView(activity);
        ll.addView(bannerAdView);
        bannerAdView.setAdUnitId(activity.getResources().getString(R.string.yandex_banner_main_adaptive));
        bannerAdView.setAdSize(AdSize.FULL_SCREEN);
        AdRequest adRequest = new AdRequest.Builder().build();

        bannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                if (gameStatistics!=null)
                    gameStatistics.yandexAd(activity, GameStatistics.AD_BANNER_ADPT_MAIN);
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                //AdMob
                AdMob adMob = new AdMob(activity);
                adMob.getAdMobBanner(activity, true);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {
                if (gameStatistics!=null)
                    gameStatistics.yandexAdClick(activity, GameStatistics.AD_BANNER_ADPT_MAIN);
                // Decrements and then re-reads; apply() updates the in-memory value at once, so
                // the re-read sees the new count. Example: count 1 becomes 0, and the banner is
                // destroyed.
                yandexPreferences.edit().putInt("count", yandexPreferences.getInt("count", 5)-1).apply();
                if (yandexPreferences.getInt("count", 5) <= 0)
                    bannerAdView.destroy();
            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onImpression(ImpressionData impressionData) {

            }
        });
        Log.i("yandex_ad_activity y", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber()));
        bannerAdView.loadAd(adRequest);
        Log.i("yandex_ad_activity y", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber()));
    }


    /**
     * Same banner flow as the main-screen version but for the definitions container and unit id; a
     * failed load has no fallback here.
     */
    public void getYandexBanner(final DefinitionsActivity activity){
        LinearLayout ll = activity.findViewById(R.id.llDfnAdView);
        final BannerAdView bannerAdView = new BannerAdView(activity);
        ll.addView(bannerAdView);

        bannerAdView.setAdUnitId(activity.getResources().getString(R.string.yandex_m_banner_dfns_adaptive));
        bannerAdView.setAdSize(AdSize.FULL_SCREEN);
        AdRequest adRequest = new AdRequest.Builder().build();

        bannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                if (gameStatistics!=null)
                    gameStatistics.yandexAd(activity, GameStatistics.AD_BANNER_ADPT_DFNS);
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {
                if (gameStatistics!=null)
                    gameStatistics.yandexAdClick(activity, GameStatistics.AD_BANNER_ADPT_DFNS);
                yandexPreferences.edit().putInt("count", yandexPreferences.getInt("count", 5)-1).apply();
                if (yandexPreferences.getInt("count", 5) <= 0)
                    bannerAdView.destroy();
            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onImpression(ImpressionData impressionData) {

            }
        });
        bannerAdView.loadAd(adRequest);
    }



    /**
     * Prepares the main screen's interstitial; on failure it stores an AdMob video in the adMob
     * field so showYandexVideo can fall back to it.
     */
    public void getYandexVideo(final MainActivity activity){
        Log.i("yandex_ad_activity", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber()));
        final AdRequest adRequest = new AdRequest.Builder().build();

        // Overwrites the shared static id with this screen's unit.
        BLOCK_ID = activity.getResources().getString(R.string.yandex_m_video_cw_list);
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(BLOCK_ID);

        mInterstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                // Stored in the field, unlike the banner fallback, so
                // showYandexVideo(MainActivity) can show the AdMob video.
                adMob = new AdMob(activity);
                adMob.getAdMobVideo(activity, true);
            }

            @Override
            public void onAdShown() {
                if (gameStatistics!=null)
                    gameStatistics.yandexAd(activity, GameStatistics.AD_VIDEO_CWLIST);
                // Starts loading the next interstitial as soon as one is shown, so a later show
                // call finds it ready.
                mInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdDismissed() {

            }

            @Override
            public void onLeftApplication() {
                // Spends one budget unit per click-out, and destroys the interstitial once the
                // count reaches zero or below.
                yandexPreferences.edit().putInt("count", yandexPreferences.getInt("count", 5)-1).apply();
                if (yandexPreferences.getInt("count", 5) <= 0)
                    mInterstitialAd.destroy();
                if (gameStatistics!=null)
                    gameStatistics.yandexAdClick(activity, GameStatistics.AD_VIDEO_CWLIST);
            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onImpression(ImpressionData impressionData) {

            }

            @Override
            public void onAdClicked() {

            }
        });
        Log.i("yandex_ad_activity", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber()));
        // With the budget spent nothing loads, so isLoaded() stays false and the show method does
        // nothing.
        if (yandexPreferences.getInt("count", 5)>0) {
            mInterstitialAd.loadAd(adRequest);
            Log.i("yandex_ad_activity", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber()));
        }

        Log.i("yandex_ad_activity", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber()));

    }
    /**
     * Crossword version of the interstitial setup; it also hides the loading overlay once the ad
     * is shown.
     */
    public void getYandexVideo(final CrosswordActivity activity){
        final AdRequest adRequest = new AdRequest.Builder().build();

        BLOCK_ID = activity.getResources().getString(R.string.yandex_m_video_crossword);
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(BLOCK_ID);

        mInterstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                //AdMob
                adMob = new AdMob(activity);
                adMob.getAdMobVideo(activity, true);
            }

            @Override
            public void onAdShown() {
                if (gameStatistics!=null)
                    gameStatistics.yandexAd(activity, GameStatistics.AD_VIDEO_CROSSWORD);
                mInterstitialAd.loadAd(adRequest);
                // fl must be non-null here, which holds for both constructors as long as the
                // caller passed an overlay.
                fl.setVisibility(View.GONE);
            }

            @Override
            public void onAdDismissed() {

            }

            @Override
            public void onLeftApplication() {
                yandexPreferences.edit().putInt("count", yandexPreferences.getInt("count", 5)-1).apply();
                if (yandexPreferences.getInt("count", 5) <= 0)
                    mInterstitialAd.destroy();
                if (gameStatistics!=null)
                    gameStatistics.yandexAdClick(activity, GameStatistics.AD_VIDEO_CROSSWORD);
            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onImpression(ImpressionData impressionData) {

            }

            @Override
            public void onAdClicked() {

            }
        });
        if (yandexPreferences.getInt("count", 5)>0) {
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Shows at most one Yandex interstitial per 3 minutes (180,000 ms). The default of time -
     * 180000 gives a difference of exactly 180000, which is not below the limit, so the first show
     * passes. After a show at T, a call at T + 120000 returns early.
     */
    public void showYandexVideo(final MainActivity activity){
        if (mInterstitialAd !=null) {
            long time = new Date().getTime();
            if (time - yandexPreferences.getLong("last_ad_shown", time - 3 * 60000) < 3 * 60000)
                return;
            // Only Yandex shows record "last_ad_shown"; an AdMob fallback show does not start the
            // cooldown.
            if (mInterstitialAd.isLoaded() && yandexPreferences.getInt("count", 5) > 0) {
                yandexPreferences.edit().putLong("last_ad_shown", time).apply();
                mInterstitialAd.show();
            }else if (!mInterstitialAd.isLoaded() && yandexPreferences.getInt("count", 5) > 0) {
                //show AdMob
                if (adMob!=null)
                    adMob.showAdMobVideo(activity);
            }
        }
    }

    /**
     * One-minute cooldown, but the "last_ad_shown" key is shared with the main screen, so a
     * main-screen show also blocks crossword shows for a minute.
     */
    public void showYandexVideo(final CrosswordActivity activity){
        if (mInterstitialAd !=null) {
            long time = new Date().getTime();
            if (time - yandexPreferences.getLong("last_ad_shown", time - 60000) < 60000)
                return;
            if (mInterstitialAd.isLoaded() && yandexPreferences.getInt("count", 5) > 0) {
                yandexPreferences.edit().putLong("last_ad_shown", time).apply();
                mInterstitialAd.show();
            }else if (!mInterstitialAd.isLoaded() && yandexPreferences.getInt("count", 5) > 0) {
                //show AdMob
                if (adMob!=null)
                    adMob.showAdMobVideo(activity);
            }
        }
    }

    /**
     * Loads the rewarded video without checking the click budget. A success clears the stored
     * error, and a failure prepares an AdMob rewarded ad and records the error code.
     */
    public void getYandexReward(final CrosswordActivity activity){
        mRewardedAd = new RewardedAd(activity);
        mRewardedAd.setAdUnitId(activity.getResources().getString(R.string.yandex_m_video_reward));

        final AdRequest adRequest = new AdRequest.Builder().build();

        mRewardedAd.setRewardedAdEventListener(new RewardedAdEventListener() {
            @Override
            public void onAdLoaded() {
                error[0]=-1;
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                //AdMob
                adMob = new AdMob(activity);
                adMob.getAdMobReward(activity);
                // Recorded after the AdMob handoff; a later successful Yandex load resets it to
                // -1.
                error[0] = adRequestError.getCode();
            }

            @Override
            public void onAdShown() {
                // Hides the overlay the caller presumably showed while waiting, once the video is
                // on screen.
                fl.setVisibility(View.GONE);
            }

            @Override
            public void onAdDismissed() {

            }

            @Override
            public void onRewarded(Reward reward) {
                if (gameStatistics!=null)
                    gameStatistics.yandexAd(activity, GameStatistics.AD_VIDEO_REWARD);
                // Grants the in-game bonus through the activity, then preloads the next rewarded
                // video.
                activity.getRewardBonus();
                mRewardedAd.loadAd(adRequest);
            }

            @Override
            public void onLeftApplication() {
                yandexPreferences.edit().putInt("count", yandexPreferences.getInt("count", 5)-1).apply();
                if (yandexPreferences.getInt("count", 5) <= 0)
                    mRewardedAd.destroy();
                if (gameStatistics!=null)
                    gameStatistics.yandexAdClick(activity, GameStatistics.AD_VIDEO_REWARD);

            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onImpression(ImpressionData impressionData) {

            }

            @Override
            public void onAdClicked() {

            }
        });

        mRewardedAd.loadAd(adRequest);
    }

    /**
     * Shows the Yandex video if it is ready, otherwise the AdMob reward if a failed load created
     * one. With no rewarded object at all, it reports the stored error code to the activity
     * instead.
     */
    public void showYandexReward(final CrosswordActivity activity){
        if (mRewardedAd != null){
            if (mRewardedAd.isLoaded())
                mRewardedAd.show();
            else {
                if (adMob!=null)
                    adMob.showAdMobReward(activity);
            }
        }else {
            activity.showYandexError(error[0]);
        }
    }
}
