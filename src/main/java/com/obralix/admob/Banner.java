/*
 * Manages one banner AdView laid over the activity's content, and makes every view change on the
 * UI thread. create builds the view hidden and attaches its listeners. load does nothing until
 * create has run, and nothing more once an ad has loaded; after that, only a click triggers a
 * reload. show and hide switch visibility and pause state, and a layout listener on the root view
 * reapplies the position whenever the window bounds change. Position comes either from a code
 * mapped to a gravity or, with code -1, from dip offsets turned into margins. Results go to native
 * methods on the GL thread with the pointer passed to the constructor.
 */
package com.obralix.admob;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.obralix.AdmobHelper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class Banner {
    private static final int AD_SIZE_BANNER = 0;
    private static final int AD_SIZE_FULL_WIDTH = 1;

    /**
     * Per-side pixel margins that getLayoutParams uses as lower bounds for placement. A new
     * instance holds zero on every side.
     */
    private static class Insets {
        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;
    }

    private final Activity mActivity;
    private final long mNativeObjectPtr;

    /**
     * The constructor fixes this to true, so every click starts a new load.
     */
    private final boolean mIsReloadOnClick;
    private boolean mIsLoading;
    private boolean mIsLoaded;
    private boolean mHidden;

    private AdView mAdView;
    private int mHorizontalOffset;
    private int mVerticalOffset;
    private int mPositionCode;
    private View.OnLayoutChangeListener mLayoutChangeListener;

    public Banner(Activity activity, long nativeObjectPtr) {
        this.mActivity = activity;
        this.mNativeObjectPtr = nativeObjectPtr;

        this.mIsReloadOnClick = true;
    }

    public void create(String adUnitId, int size) {
        mActivity.runOnUiThread(() -> {
            createAdView(adUnitId, size);
        });
    }

    public void load() {
        // Nothing in this class clears mIsLoaded, so once it is set later calls return without
        // loading. After that, new ads come only from the reload on click.
        if (!mIsLoaded) {
            internalLoad();
        }
    }

    public void show() {
        if (mAdView != null) {
            mActivity.runOnUiThread(() -> {
                mHidden = false;
                mAdView.setVisibility(View.VISIBLE);
                updatePosition();
                mAdView.resume();
            });
        }
    }

    public void hide() {
        if (mAdView != null) {
            mActivity.runOnUiThread(() -> {
                mHidden = true;
                mAdView.setVisibility(View.GONE);
                mAdView.pause();
            });
        }
    }

    public void destroy() {
        mActivity.runOnUiThread(() -> {
            if (mAdView != null) {
                mAdView.destroy();
                ViewParent parent = mAdView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mAdView);
                }
            }

            // Detached on the UI thread, after a queued create() has added the listener.
            Window window = mActivity.getWindow();
            View root = window.getDecorView().getRootView();
            root.removeOnLayoutChangeListener(mLayoutChangeListener);
        });
    }

    public void setPosition(int position) {
        mActivity.runOnUiThread(() -> {
            this.mPositionCode = position;
            updatePosition();
        });
    }

    public void setPosition(int horizontalOffset, int verticalOffset) {
        mActivity.runOnUiThread(() -> {
            // -1 switches getLayoutParams from placement by gravity code to the offset margins
            // stored below.
            mPositionCode = -1;
            this.mHorizontalOffset = horizontalOffset;
            this.mVerticalOffset = verticalOffset;
            updatePosition();
        });
    }

    /**
     * Returns 0 before any ad has loaded, and -1 if the UI-thread task fails or the wait is
     * interrupted. Otherwise the calling thread blocks until the UI thread has read the ad size.
     */
    public float getHeightInPixels() {
        if (!mIsLoaded) {
            return 0;
        }

        final FutureTask<Integer> getHeightTask = new FutureTask<>(() -> {
            return mAdView.getAdSize().getHeightInPixels(mActivity);
        });
        mActivity.runOnUiThread(getHeightTask);

        float adViewHeight = -1;
        try {
            adViewHeight = getHeightTask.get();
        } catch (InterruptedException | ExecutionException e) {
            Utils.logError("Failed to get ad view height: %s", e.getLocalizedMessage());
        }

        return adViewHeight;
    }

    public float getWidthInPixels() {
        if (!mIsLoaded) {
            return 0;
        }

        final FutureTask<Integer> getWidthTask = new FutureTask<>(() -> {
            return mAdView.getAdSize().getWidthInPixels(mActivity);
        });
        mActivity.runOnUiThread(getWidthTask);

        float adViewWidth = -1;
        try {
            adViewWidth = getWidthTask.get();
        } catch (InterruptedException | ExecutionException e) {
            Utils.logError("Failed to get ad view width: %s", e.getLocalizedMessage());
        }

        return adViewWidth;
    }

    private void createAdView(String adUnitId, int size) {
        AdSize adSize = AdSize.BANNER;
        if (size == AD_SIZE_FULL_WIDTH) {
            // Any size code other than 1 falls back to the standard banner.
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, AdSize.FULL_WIDTH);
        }

        mAdView = new AdView(mActivity);
        mAdView.setBackgroundColor(Color.TRANSPARENT);
        mAdView.setAdUnitId(adUnitId);
        mAdView.setAdSize(adSize);
        // Starts as GONE, so nothing appears until show() is called.
        mAdView.setVisibility(View.GONE);
        // Keeps focus away from the ad's child views.
        mAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        mActivity.addContentView(mAdView, layoutParams);

        mAdView.setAdListener(new AdListener() {
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Utils.logError("load banner %s error: %s", adUnitId, loadAdError.getMessage());
                mIsLoading = false;
                AdmobHelper.runOnGLThread(() -> onFailedToLoad(mNativeObjectPtr, loadAdError.getCode()));
            }

            public void onAdLoaded() {
                Utils.log("load banner %s ok", adUnitId);
                mIsLoading = false;
                mIsLoaded = true;
                AdmobHelper.runOnGLThread(() -> onLoaded(mNativeObjectPtr));
            }

            public void onAdClicked() {
                if (mIsReloadOnClick) {
                    // internalLoad ignores this click if a load is still in flight.
                    internalLoad();
                }
                AdmobHelper.runOnGLThread(() -> onClicked(mNativeObjectPtr));
            }
        });

        mAdView.setOnPaidEventListener(value -> {
            AdmobHelper.onPaidEvent(mAdView, value);
        });

        // Fires on every layout pass of the root view. Only a real change in bounds on a visible
        // banner triggers repositioning.
        mLayoutChangeListener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            boolean boundsChanged = left != oldLeft ||
                    right != oldRight ||
                    bottom != oldBottom ||
                    top != oldTop;
            if (boundsChanged && !mHidden) {
                updatePosition();
            }
        };

        Window window = mActivity.getWindow();
        View root = window.getDecorView().getRootView();
        root.addOnLayoutChangeListener(mLayoutChangeListener);
    }

    private void internalLoad() {
        if (mAdView == null || mIsLoading) {
            return;
        }

        mActivity.runOnUiThread(() -> {
            mAdView.loadAd(new AdRequest.Builder().build());
        });

        // Set on the caller's thread right after posting, so a second call made before the request
        // runs on the UI thread still returns early.
        mIsLoading = true;
    }

    private void updatePosition() {
        // Skipped while the banner is hidden. show() calls it again after making the view visible.
        if (mAdView != null && !mHidden) {
            mActivity.runOnUiThread(() -> {
                mAdView.setLayoutParams(getLayoutParams());
            });
        }
    }

    /**
     * Builds WRAP_CONTENT params whose gravity comes from the position code. In both modes the
     * bottom and right margins take the insets.
     */
    private FrameLayout.LayoutParams getLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Utils.getLayoutGravityForPositionCode(mPositionCode);

        Insets insets = new Insets();
        int safeInsetLeft = insets.left;
        int safeInsetTop = insets.top;
        int safeInsetRight = insets.right;
        int safeInsetBottom = insets.bottom;

        layoutParams.bottomMargin = safeInsetBottom;
        layoutParams.rightMargin = safeInsetRight;

        // With offsets of 10 and 20 dip, the left and top margins become dip2px(10) and
        // dip2px(20). Each is raised to the matching inset if it is smaller.
        if (mPositionCode == -1) {
            int horizontalPx = Utils.dip2px(mHorizontalOffset);
            if (horizontalPx < safeInsetLeft) {
                horizontalPx = safeInsetLeft;
            }
            int verticalPx = Utils.dip2px(mVerticalOffset);
            if (verticalPx < safeInsetTop) {
                verticalPx = safeInsetTop;
            }
            layoutParams.leftMargin = horizontalPx;
            layoutParams.topMargin = verticalPx;
        } else {
            layoutParams.leftMargin = safeInsetLeft;

            // Any other code keeps the default top margin of zero.
            if (mPositionCode == 0 || mPositionCode == 2 || mPositionCode == 3) {
                layoutParams.topMargin = safeInsetTop;
            }
        }

        return layoutParams;
    }

    public native void onClicked(long nativeObjectPtr);
    public native void onFailedToLoad(long nativeObjectPtr, int errorCode);
    public native void onLoaded(long nativeObjectPtr);
}
