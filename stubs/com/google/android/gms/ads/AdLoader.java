/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves (see FullScreenAd). It
 * serves the next native ad that a caller has queued, else a sample one. Like the SDK, it refuses
 * a load off the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AdLoader {
    private static final Queue<NativeAd> sQueued = new ConcurrentLinkedQueue<>();

    private final Builder mBuilder;

    private AdLoader(Builder builder) {
        mBuilder = builder;
    }

    public static void queue(NativeAd ad) {
        sQueued.add(ad);
    }

    public void loadAd(AdRequest request) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("loadAd must be called on the main thread");
        }
        FullScreenAd.post(() -> {
            LoadAdError error = FullScreenAd.loadError(mBuilder.mAdUnitId);
            if (error != null) {
                mBuilder.mListener.onAdFailedToLoad(error);
                return;
            }
            NativeAd ad = sQueued.poll();
            if (ad == null) {
                ad = new NativeAd("Sample app", "A sample native ad.", "Install", null, null);
            }
            ad.setAdListener(mBuilder.mListener);
            mBuilder.mOnLoaded.onNativeAdLoaded(ad);
        });
    }

    public static class Builder {
        private final String mAdUnitId;
        private NativeAd.OnNativeAdLoadedListener mOnLoaded;
        private AdListener mListener = new AdListener() {
        };

        /**
         * The context is ignored here; only the ad unit id is kept.
         */
        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            mOnLoaded = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The options are ignored here, unlike the SDK, which applies them to the native ads it
         * loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
