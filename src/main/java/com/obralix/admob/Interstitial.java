/*
 * Loads one interstitial ad at a time for a native-code owner, shows it once, and reports results
 * back through JNI callbacks. load() posts an SDK request on the UI thread with this object as the
 * load callback. onAdLoaded stores the ad and attaches its show callbacks. show() then hands the
 * ad to the SDK and clears it, so the next load() can fetch another. Each outcome (loaded, failed
 * to load, closed) is sent to native code on the GL thread, tagged with the pointer given at
 * construction.
 */
package com.obralix.admob;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obralix.AdmobHelper;

public class Interstitial extends InterstitialAdLoadCallback {

	private final Activity mActivity;
	private final String mAdUnitId;
	/**
	 * Opaque handle passed back unchanged in every native callback, so the native side knows which
	 * object an event belongs to.
	 */
	private final long mNativeObjectPtr;

	private boolean mIsLoading;
	private InterstitialAd mInterAd;

	public Interstitial(@NonNull Activity activity, @NonNull String adUnitId, long nativeObjectPtr) {
		mActivity = activity;
		mAdUnitId = adUnitId;
		mNativeObjectPtr = nativeObjectPtr;
	}

	public void load() {
		if (mIsLoading || hasAd()) {
			return;
		}
		// Set before posting, so a second load() that arrives before the SDK answers returns early
		// instead of starting another request.
		mIsLoading = true;
		mActivity.runOnUiThread(() -> {
			AdRequest adRequest = new AdRequest.Builder().build();
			InterstitialAd.load(mActivity, mAdUnitId, adRequest, this);
		});
	}

	public void show() {
		if (hasAd()) {
			mActivity.runOnUiThread(() -> {
				// A second show() posted before the first one ran finds the ad taken, and answers
				// as with no ad.
				if (mInterAd == null) {
					AdmobHelper.runOnGLThread(() -> onClosed(mNativeObjectPtr, false));
					return;
				}
				mInterAd.show(mActivity);
				// Clearing the ad right after show means each loaded ad is shown once; hasAd()
				// turns false, so load() may fetch a new one.
				mInterAd = null;
			});
		} else {
			AdmobHelper.runOnGLThread(() -> onClosed(mNativeObjectPtr, false));
		}
	}

	public boolean hasAd() {
		return mInterAd != null;
	}

	//region InterstitialAdLoadCallback

	@Override
	public void onAdLoaded(@NonNull InterstitialAd interAd) {
		Utils.log("inter loaded: %s", mAdUnitId);
		mIsLoading = false;
		mInterAd = interAd;
		AdmobHelper.runOnGLThread(() -> onLoaded(mNativeObjectPtr));

		interAd.setOnPaidEventListener(adValue ->
			AdmobHelper.onPaidEvent(interAd, adValue));

		interAd.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdDismissedFullScreenContent() {
				Utils.log("inter dismissed: " + mAdUnitId);
				AdmobHelper.runOnGLThread(() -> onClosed(mNativeObjectPtr, true));
			}

			@Override
			public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
				Utils.log("inter %s failed to show: %s", mAdUnitId, adError.getMessage());
				AdmobHelper.runOnGLThread(() -> onClosed(mNativeObjectPtr, false));
			}
		});
	}

	@Override
	public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
		Utils.logError("inter %s failed to load: %s", mAdUnitId, loadAdError.getMessage());
		// Cleared on failure so the guard in load() does not block a later retry.
		mIsLoading = false;
		AdmobHelper.runOnGLThread(() -> onFailedToLoad(mNativeObjectPtr, loadAdError.getCode()));
	}

	//endregion

	//region JNI Callbacks

	private native void onLoaded(long nativeObjectPtr);
	private native void onClosed(long nativeObjectPtr, boolean fullyWatched);
	private native void onFailedToLoad(long nativeObjectPtr, int code);

	//endregion
}
