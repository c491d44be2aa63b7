/*
 * Loads one rewarded ad at a time, shows it once, and reports to native code the reward amount the
 * user earned. load() requests on the UI thread with this object as the callback. onAdLoaded
 * stores the ad and attaches the show callbacks. show() hands the ad to the SDK and then clears
 * it. mRewardedAmount is shared between the earn listener, which writes it, and the dismiss and
 * show-failure callbacks, which pass it to onClosed; 0 means nothing was earned.
 */
package com.obralix.admob;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.obralix.AdmobHelper;

public class Rewarded extends RewardedAdLoadCallback {

	private final Activity mActivity;
	private final String mAdUnitId;
	private final long mNativeObjectPtr;

	private boolean mIsLoading;
	private RewardedAd mRewardedAd;
	/**
	 * Amount from the latest earn event of the current showing; reset to 0 each time an ad is
	 * shown.
	 */
	private int mRewardedAmount;

	public Rewarded(@NonNull Activity activity, @NonNull String adUnitId, long nativeObjectPtr) {
		mActivity = activity;
		mAdUnitId = adUnitId;
		mNativeObjectPtr = nativeObjectPtr;
	}

	public void load() {
		if (mIsLoading || hasAd()) {
			return;
		}
		// Set before posting, so repeated load() calls made before the SDK answers return early.
		mIsLoading = true;
		mActivity.runOnUiThread(() -> {
			AdRequest adRequest = new AdRequest.Builder().build();
			RewardedAd.load(mActivity, mAdUnitId, adRequest, this);
		});
	}

	public void show() {
		if (hasAd()) {
			mActivity.runOnUiThread(() -> {
				// A second show() posted before the first one ran finds the ad taken, and answers
				// as with no ad.
				if (mRewardedAd == null) {
					AdmobHelper.runOnGLThread(() -> onClosed(mNativeObjectPtr, 0));
					return;
				}
				OnUserEarnedRewardListener listener = rewardItem -> {
					Utils.log("reward earned: %d", rewardItem.getAmount());
					mRewardedAmount = rewardItem.getAmount();
				};
				mRewardedAd.show(mActivity, listener);
				mRewardedAd = null;
				// Reset right after show() returns so an amount left from an earlier showing is
				// not reported; if no reward is earned before dismissal, onClosed gets 0.
				mRewardedAmount = 0;
			});
		} else {
			// With no ad, native code is told at once that the ad closed with a reward of 0.
			AdmobHelper.runOnGLThread(() -> onClosed(mNativeObjectPtr, 0));
		}
	}

	public boolean hasAd() {
		return mRewardedAd != null;
	}

	//region RewardedAdLoadCallback

	@Override
	public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
		Utils.log("reward loaded: %s", mAdUnitId);
		mIsLoading = false;
		mRewardedAd = rewardedAd;
		AdmobHelper.runOnGLThread(() -> onLoaded(mNativeObjectPtr));

		rewardedAd.setOnPaidEventListener(adValue ->
				AdmobHelper.onPaidEvent(rewardedAd, adValue));

		rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
				Utils.logError("reward %s show failed: %s", mAdUnitId, adError.getMessage());
				AdmobHelper.runOnGLThread(() -> onClosed(mNativeObjectPtr, mRewardedAmount));
			}

			@Override
			public void onAdDismissedFullScreenContent() {
				Utils.log("reward dismissed: %s", mAdUnitId);
				AdmobHelper.runOnGLThread(() -> onClosed(mNativeObjectPtr, mRewardedAmount));
			}
		});
	}

	@Override
	public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
		Utils.logError("reward %s failed to load: %s", mAdUnitId, loadAdError.getMessage());
		// Cleared on failure so the guard in load() does not block a later retry.
		mIsLoading = false;
		AdmobHelper.runOnGLThread(() -> onFailedToLoad(mNativeObjectPtr, loadAdError.getCode()));
	}

	//endregion

	//region JNI Callbacks

	private native void onLoaded(long nativeObjectPtr);

	private native void onClosed(long nativeObjectPtr, int rewardedAmount);

	private native void onFailedToLoad(long nativeObjectPtr, int code);

	//endregion
}
