/*
 * Loads and shows one app open ad for a single ad unit and serves as its own load callback. load
 * does nothing while a request is in flight or while a fresh ad is held. show presents the held ad
 * once, and dismissal or a failure to show clears it so the next load can fetch another. Load,
 * close and failure results go to native methods on the GL thread, each given the pointer passed
 * to the constructor.
 */
package com.obralix.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.obralix.AdmobHelper;

import java.util.Date;

public class AppOpen extends AppOpenAd.AppOpenAdLoadCallback {
    private final Activity mActivity;
    /**
     * Opaque value from native code, handed back to every native callback so native code can find
     * its own object.
     */
    private final long mNativeObjectPtr;
    private final String mAdUnitId;

    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    private AppOpenAd mAppOpenAd = null;
    private long mLoadTime = 0;

    public AppOpen(Activity activity, long nativeObjectPtr, String adUnitId) {
        this.mActivity = activity;
        this.mNativeObjectPtr = nativeObjectPtr;
        this.mAdUnitId = adUnitId;
    }

    public void load() {
        // A cached ad older than four hours counts as unavailable, so load fetches a replacement.
        if (mIsLoading || isAdAvailable()) {
            return;
        }

        mIsLoading = true;

        mActivity.runOnUiThread(() -> {
            final AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(mActivity, mAdUnitId, request, this);
        });
    }

    public void show() {
        // mIsShowing stays true until the full-screen callback reports dismissal or failure, which
        // blocks a second show in the meantime.
        if (!mIsShowing && isAdAvailable()) {
            mIsShowing = true;
            mActivity.runOnUiThread(() -> {
                mAppOpenAd.show(mActivity);
            });
        }
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        Utils.log("appopen loaded: %s", mAdUnitId);

        mIsLoading = false;
        mAppOpenAd = ad;
        // Wall-clock milliseconds at load time, the start of the four-hour freshness window.
        mLoadTime = (new Date()).getTime();

        AdmobHelper.runOnGLThread(() -> this.onLoaded(mNativeObjectPtr));

        ad.setOnPaidEventListener(adValue -> AdmobHelper.onPaidEvent(ad, adValue));

        mAppOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Utils.log("appopen dismissed: %s", mAdUnitId);
                mIsShowing = false;
                mAppOpenAd = null;
                AdmobHelper.runOnGLThread(() -> onClosed(mNativeObjectPtr));
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Utils.logError("appopen %s failed to show: %s", mAdUnitId, adError.getMessage());
                mIsShowing = false;
                mAppOpenAd = null;
                AdmobHelper.runOnGLThread(() -> onClosed(mNativeObjectPtr));
            }
        });
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Utils.logError("appopen %s failed to load: %s", mAdUnitId, loadAdError.getMessage());
        mIsLoading = false;
        AdmobHelper.runOnGLThread(() -> onFailedToLoad(mNativeObjectPtr, loadAdError.getCode()));
    }

    private boolean isAdAvailable() {
        return mAppOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Take an ad loaded at time T. Three hours and 59 minutes later the difference is 14,340,000
     * ms, which is below 3,600,000 × 4 = 14,400,000, so the ad is still fresh. At exactly four
     * hours the strict comparison makes it stale.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - mLoadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public native void onClosed(long nativeObjectPtr);
    public native void onFailedToLoad(long nativeObjectPtr, int errorCode);
    public native void onLoaded(long nativeObjectPtr);
}
