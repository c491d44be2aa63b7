/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves (see FullScreenAd). The
 * banner loads as the other formats do and reports a paid event when loaded; once loaded it draws a
 * plain placeholder of its ad size, and a click on it reports onAdClicked.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String mAdUnitId;
    private AdSize mAdSize;
    private AdListener mListener;
    private OnPaidEventListener mPaidListener;
    private ResponseInfo mResponseInfo;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdClicked();
            }
        });
    }

    public void loadAd(AdRequest request) {
        FullScreenAd.post(() -> {
            // With no listener the load is dropped here; the SDK loads the banner anyway.
            if (mListener == null) {
                return;
            }
            LoadAdError error = FullScreenAd.loadError(mAdUnitId);
            if (error != null) {
                mListener.onAdFailedToLoad(error);
                return;
            }
            mResponseInfo = new ResponseInfo();
            setMinimumWidth(mAdSize.getWidthInPixels(getContext()));
            setMinimumHeight(mAdSize.getHeightInPixels(getContext()));
            setForeground(new ColorDrawable(0xFF4CAF50));
            mListener.onAdLoaded();
            if (mPaidListener != null) {
                mPaidListener.onPaidEvent(FullScreenAd.impression());
            }
        });
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mPaidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }

    /**
     * Empty here; in the SDK, pause and resume halt and restart the banner's work.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        mListener = null;
        mPaidListener = null;
    }
}
