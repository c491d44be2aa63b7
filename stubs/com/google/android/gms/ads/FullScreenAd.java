/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the classes and
 * members the project calls. It serves no real ads and reaches no server. Every answer comes later
 * on the main looper, as the SDK's do:
 * - a load with an empty ad unit id fails with code 1 (ERROR_CODE_INVALID_REQUEST), any other
 *   load succeeds, with a ResponseInfo naming the AdMob adapter;
 * - a full-screen ad's show opens nothing: it reports one paid event of PAID_MICROS micro-USD (the
 *   impression), a rewarded ad then its reward, then the dismissal; on a finishing activity it
 *   fails to show instead.
 * This class holds what the interstitial, rewarded and app-open stand-ins share.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    public static final long PAID_MICROS = 1500;
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    private final String mAdUnitId;
    private final ResponseInfo mResponseInfo = new ResponseInfo();
    private OnPaidEventListener mPaidListener;
    private FullScreenContentCallback mCallback;

    protected FullScreenAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    static void post(Runnable runnable) {
        sMain.post(runnable);
    }

    static AdValue impression() {
        return new AdValue(AdValue.PRECISE, "USD", PAID_MICROS);
    }

    /** The error a load of this ad unit fails with, or null when it loads: every format's rule. */
    static LoadAdError loadError(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(1, "Invalid request: empty ad unit id", "com.google.android.gms.ads");
        }
        return null;
    }

    protected static <T> void serve(String adUnitId, AdLoadCallback<T> callback, T ad) {
        post(() -> {
            LoadAdError error = loadError(adUnitId);
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    /**
     * Each call reports again here; the SDK shows a full-screen ad once and fails a second show.
     */
    protected void present(Activity activity, Runnable reward) {
        boolean finishing = activity.isFinishing();
        post(() -> {
            if (finishing) {
                if (mCallback != null) {
                    mCallback.onAdFailedToShowFullScreenContent(new AdError(4, "The activity is finishing", "com.google.android.gms.ads"));
                }
                return;
            }
            if (mPaidListener != null) {
                mPaidListener.onPaidEvent(impression());
            }
            if (reward != null) {
                reward.run();
            }
            if (mCallback != null) {
                mCallback.onAdDismissedFullScreenContent();
            }
        });
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mPaidListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }
}
