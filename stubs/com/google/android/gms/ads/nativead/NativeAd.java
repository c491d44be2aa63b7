/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves (see FullScreenAd). A
 * native ad holds the assets it is made with, and a plain placeholder icon and media.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

public class NativeAd {
    private final String mHeadline;
    private final String mBody;
    private final String mCallToAction;
    private final String mStore;
    private final Double mStarRating;
    private final Image mIcon = new Image();
    private final MediaContent mMediaContent = new MediaContent();
    private AdListener mListener;

    /**
     * The constructor is public here, so callers can build ads for AdLoader.queue; the SDK's
     * NativeAd is abstract and comes only from a load.
     */
    public NativeAd(String headline, String body, String callToAction, String store, Double starRating) {
        mHeadline = headline;
        mBody = body;
        mCallToAction = callToAction;
        mStore = store;
        mStarRating = starRating;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    void click() {
        if (mListener != null) {
            mListener.onAdClicked();
        }
    }

    public String getHeadline() {
        return mHeadline;
    }

    public String getBody() {
        return mBody;
    }

    public String getCallToAction() {
        return mCallToAction;
    }

    public String getStore() {
        return mStore;
    }

    public Double getStarRating() {
        return mStarRating;
    }

    public Image getIcon() {
        return mIcon;
    }

    public MediaContent getMediaContent() {
        return mMediaContent;
    }

    public void destroy() {
        mListener = null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        /**
         * Each call returns a new plain color drawable, not a downloaded icon image as in the SDK.
         */
        public Drawable getDrawable() {
            return new ColorDrawable(0xFFFF5722);
        }
    }
}
