/*
 * Places one native ad view over the activity content, fills it from a loaded native ad, and lets
 * native code show, hide, size and move it. create() records the ad unit and screen index and
 * builds a hidden view from that screen's layout. load() then requests an ad, and onAdLoaded puts
 * it into the view and tells native code. Visibility and margins change on the UI thread, and
 * destroy() releases both the ad and the view. A click can load a new ad, hiding the view until it
 * arrives.
 */
package com.obralix.admob;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.game.two.legend.ninja.warrior.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.obralix.AdmobHelper;

import java.util.Calendar;
import java.util.HashMap;

public class Native extends AdListener {

	private static final int BUTTON_COLOR_GREEN = 0xFF0A9224;
	private static final int BUTTON_COLOR_BLUE = 0xFF029DE0;

	private static final int NATIVE_IDX_SPLASH = 0;
	private static final int NATIVE_IDX_MAIN = 1;
	private static final int NATIVE_IDX_WIN = 2;
	private static final int NATIVE_IDX_LV_COMPLETE = 3;
	private static final int NATIVE_IDX_LAST_CHANCE = 4;
	private static final int NATIVE_IDX_LOSE =  5;
	private static final int NATIVE_IDX_BANNER = 6;
	private static final int NATIVE_IDX_QUIT = 7;

	/**
	 * Maps a screen index to the layout to inflate; the last-chance and lose screens share one
	 * layout, and createAdView falls back to ad_unified for indexes not listed.
	 */
	private static final HashMap<Integer, Integer> sScreenLayouts = new HashMap<Integer, Integer>() {
		{
			put(NATIVE_IDX_SPLASH, R.layout.ad_unified);
			put(NATIVE_IDX_MAIN, R.layout.ad_unified_3);
			put(NATIVE_IDX_WIN, R.layout.ad_unified_1);
			put(NATIVE_IDX_LV_COMPLETE, R.layout.ad_unified_2);
			put(NATIVE_IDX_LAST_CHANCE, R.layout.ad_unified_2_1);
			put(NATIVE_IDX_LOSE, R.layout.ad_unified_2_1);
			put(NATIVE_IDX_BANNER, R.layout.ad_unified_banner);
			put(NATIVE_IDX_QUIT, R.layout.ad_unified_quit);
		}
	};
	/**
	 * Only these screens override the layout background.
	 */
	private static final HashMap<Integer, Integer> sScreenBgColors = new HashMap<Integer, Integer>() {
		{
			put(NATIVE_IDX_WIN, 0x80323232);
			put(NATIVE_IDX_LAST_CHANCE, Color.TRANSPARENT);
			put(NATIVE_IDX_LOSE, Color.TRANSPARENT);
			put(NATIVE_IDX_LV_COMPLETE, Color.TRANSPARENT);
		}
	};
	/**
	 * Keyed by mButtonColor, which create() sets to 0, so screens that use this map get the green
	 * button.
	 */
	private static final HashMap<Integer, Integer> sButtonColors = new HashMap<Integer, Integer>() {
		{
			put(0, BUTTON_COLOR_GREEN);
			put(1, BUTTON_COLOR_BLUE);
		}
	};

	private final Activity mActivity;
	private final long mNativeObjectPtr;

	private String mAdUnitId;
	private int mIdx;
	/**
	 * When true, a click hides the view and loads a replacement ad.
	 */
	private boolean mNeedReload;
	/**
	 * Time of create() and of each successful load, in milliseconds; hasAd() treats an ad as
	 * usable for under an hour after it.
	 */
	private long mLoadedTime;
	private int mButtonColor;

	private NativeAd mNativeAd;
	private NativeAdView mAdView;
	private boolean mIsLoading;

	/**
	 * Visibility wanted by native code; privateHide() hides the view without changing it, so after
	 * a click reload the new ad is shown only if this is still false.
	 */
	private boolean mHidden;
	private int mWidth;
	private int mHeight;
	private int mHorizontalOffset;
	private int mVerticalOffset;

	//region Init

	public Native(@NonNull Activity activity, long nativeObjectPtr) {
		mActivity = activity;
		mNativeObjectPtr = nativeObjectPtr;
	}

	/**
	 * Must come before load(), since onAdLoaded fills the view built here; the view itself is
	 * built later on the UI thread.
	 */
	public void create(@NonNull String adUnitId, int idx, boolean reload) {
		mAdUnitId = adUnitId;
		mIdx = idx;
		mNeedReload = reload;
		mButtonColor = 0x0;
		mLoadedTime = Calendar.getInstance().getTimeInMillis();
		mActivity.runOnUiThread(this::createAdView);
	}

	//endregion

	public void load() {
		loadAd(false);
	}

	public void show() {
		if (mAdView != null) {
			mActivity.runOnUiThread(() -> {
				mHidden = false;
				// updatePosition() returns early while mHidden is true, so the flag is cleared
				// first to let the current size and offsets apply.
				updatePosition();
				mAdView.setVisibility(View.VISIBLE);
			});
		}
	}

	public void hide() {
		if (mAdView != null) {
			mHidden = true;
			mActivity.runOnUiThread(() -> mAdView.setVisibility(View.GONE));
		}
	}

	public void setSize(int width, int height) {
		mActivity.runOnUiThread(() -> {
			mWidth = width;
			mHeight = height;
			updatePosition();
		});
	}

	public void setPosition(int x, int y) {
		mActivity.runOnUiThread(() -> {
			mHorizontalOffset = x;
			mVerticalOffset = y;
			updatePosition();
		});
	}

	public void setSizeAndPosition(int width, int height, int x, int y) {
		mActivity.runOnUiThread(() -> {
			mWidth = width;
			mHeight = height;
			mHorizontalOffset = x;
			mVerticalOffset = y;
			updatePosition();
		});
	}

	public boolean hasAd() {
		long currTime = Calendar.getInstance().getTimeInMillis();
		// Elapsed seconds rounded to the nearest whole second: 3599.4 s gives 3599 and counts as
		// fresh, while 3599.5 s gives 3600 and does not.
		int loadedDuration = (int) ((currTime - mLoadedTime) / 1000.0f + 0.5f);
		return mNativeAd != null && loadedDuration < 3600;
	}

	public void destroy() {
		mActivity.runOnUiThread(() -> {
			// Both are released on the UI thread and nulled, so later show(), hide() and
			// updatePosition() find no view and do nothing.
			if (mNativeAd != null) {
				mNativeAd.destroy();
				mNativeAd = null;
			}

			if (mAdView != null) {
				mAdView.destroy();
				ViewParent viewParent = mAdView.getParent();
				if (viewParent instanceof ViewGroup) {
					((ViewGroup) viewParent).removeView(mAdView);
				}
				mAdView = null;
			}
		});
	}

	private void createAdView() {
		int layout = sScreenLayouts.containsKey(mIdx) ? sScreenLayouts.get(mIdx) : R.layout.ad_unified;
		mAdView = (NativeAdView) mActivity.getLayoutInflater().inflate(layout, null, false);
		mAdView.setVisibility(View.GONE);
		mActivity.addContentView(mAdView, getLayoutParams());
		if (sScreenBgColors.containsKey(mIdx)) {
			mAdView.setBackgroundColor(sScreenBgColors.get(mIdx));
		}
	}

	private void updatePosition() {
		if (mAdView != null && !mHidden) {
			// runOnUiThread runs the action at once when already on the UI thread, so from show()
			// and the setters this applies immediately.
			mActivity.runOnUiThread(() -> mAdView.setLayoutParams(getLayoutParams()));
		}
	}

	private FrameLayout.LayoutParams getLayoutParams() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Utils.getLayoutGravityForPositionCode(-1);
		layoutParams.bottomMargin = 0;
		layoutParams.rightMargin = 0;

		// Negative offsets are clamped to 0; for example x = -20, y = 50 gives leftMargin 0 and
		// topMargin 50. Width and height pass through as given and stay 0 until a size is set.
		int absLeft = mHorizontalOffset < 0 ? 0 : mHorizontalOffset;
		int absTop = mVerticalOffset < 0 ? 0 : mVerticalOffset;

		layoutParams.leftMargin = absLeft;
		layoutParams.topMargin = absTop;
		layoutParams.width = mWidth;
		layoutParams.height = mHeight;

		return layoutParams;
	}

	//region Ad Loading

	private void loadAd(boolean isRetry) {
		// Precedence makes this mIsLoading || (hasAd() && !isRetry): a retry reloads even while a
		// fresh ad is held, but never while a request is in flight.
		if (mIsLoading || hasAd() && !isRetry) {
			return;
		}
		AdLoader adLoader = new AdLoader.Builder(mActivity, mAdUnitId)
			.forNativeAd(nativeAd -> onAdLoaded(nativeAd, isRetry))
			.withAdListener(this)
			.withNativeAdOptions(new NativeAdOptions.Builder().build())
			.build();
		adLoader.loadAd(new AdRequest.Builder().build());
		mIsLoading = true;
	}

	private void onAdLoaded(@NonNull NativeAd nativeAd, boolean isRetry) {
		mIsLoading = false;
		mLoadedTime = Calendar.getInstance().getTimeInMillis();
		// If the activity is gone, the ad is released and nothing is reported to native code.
		if (mActivity.isDestroyed()) {
			nativeAd.destroy();
			return;
		}

		Utils.log("load native %d ok", mIdx);
		// The previous ad is destroyed before the new one takes its place in the same view.
		destroyAd();
		mNativeAd = nativeAd;
		int buttonColor = getButtonColor();
		populateAdView(nativeAd, mAdView, buttonColor);
		AdmobHelper.runOnGLThread(() -> onLoaded(mNativeObjectPtr));
		// After a click-triggered reload, the view hidden by privateHide() is shown again unless
		// native code hid it in the meantime.
		if (isRetry && !mHidden) {
			show();
		}
	}

	@Override
	public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
		Utils.logError("load native %d error: %s", mIdx, loadAdError.getMessage());
		mIsLoading = false;
		AdmobHelper.runOnGLThread(() -> onFailedToLoad(mNativeObjectPtr, loadAdError.getCode()));
	}

	@Override
	public void onAdClicked() {
		if (mNeedReload) {
			// The clicked ad is hidden until the new one loads; mHidden is left as it is.
			privateHide();
			// The reload is started on the UI thread, where the SDK requires ads to be loaded.
			mActivity.runOnUiThread(() -> loadAd(true));
		}
		// Native code is told of every click, whether or not a reload starts.
		AdmobHelper.runOnGLThread(() -> onClicked(mNativeObjectPtr));
	}

	private void privateHide() {
		if (mAdView != null) {
			mActivity.runOnUiThread(() -> mAdView.setVisibility(View.GONE));
		}
	}

	//endregion

	private void destroyAd() {
		if (mNativeAd != null) {
			mNativeAd.destroy();
			mNativeAd = null;
		}
	}

	private int getButtonColor() {
		// Splash, banner and quit always use blue. Last-chance and lose return -1, so the layout's
		// own button tint stays. Other screens use sButtonColors; for example, win with
		// mButtonColor 0 gets green.
		if (mIdx == NATIVE_IDX_SPLASH || mIdx == NATIVE_IDX_BANNER || mIdx == NATIVE_IDX_QUIT) {
			return BUTTON_COLOR_BLUE;
		}

		if (mIdx != NATIVE_IDX_LAST_CHANCE && mIdx != NATIVE_IDX_LOSE) {
			if (sButtonColors.containsKey(mButtonColor)) {
				return sButtonColors.get(mButtonColor);
			}
		}
		return -1;
	}

	private static void populateAdView(@NonNull NativeAd nativeAd, @NonNull NativeAdView adView, int buttonColor) {

		// Binds the layout's views to their NativeAdView roles before they are filled; a layout
		// without one of these ids yields null for that role, and the checks below skip it.
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setMediaView(adView.findViewById(R.id.ad_image));

		// Ads without store info show their body text; ads with store info show the star rating instead.
		boolean useBody = nativeAd.getStore() == null || nativeAd.getStore().isEmpty();

		TextView headlineView = (TextView) adView.getHeadlineView();
		if (headlineView != null) {
			headlineView.setText(truncateAfter(nativeAd.getHeadline(), 30));
		}

		TextView bodyView = (TextView) adView.getBodyView();
		if (bodyView != null) {
			if (nativeAd.getBody() == null || !useBody) {
				bodyView.setVisibility(View.GONE);
			} else {
				bodyView.setVisibility(View.VISIBLE);
				bodyView.setText(truncateAfter(nativeAd.getBody(), 90));
			}
		}

		ImageView iconView = (ImageView) adView.getIconView();
		if (iconView != null) {
			if (nativeAd.getIcon() == null) {
				iconView.setVisibility(View.GONE);
			} else {
				iconView.setVisibility(View.VISIBLE);
				iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
			}
		}

		Button callToActionView = (Button) adView.getCallToActionView();
		if (callToActionView != null) {
			if (nativeAd.getCallToAction() == null) {
				callToActionView.setVisibility(View.GONE);
			} else {
				callToActionView.setVisibility(View.VISIBLE);
				callToActionView.setText(nativeAd.getCallToAction());
				if (buttonColor != -1) {
					ColorStateList colorStateList = ColorStateList.valueOf(buttonColor);
					callToActionView.setBackgroundTintList(colorStateList);
				}
			}
		}

		MediaView mediaView = adView.getMediaView();
		if (mediaView != null) {
			if (nativeAd.getMediaContent() == null) {
				mediaView.setVisibility(View.GONE);
			} else {
				mediaView.setVisibility(View.VISIBLE);
				mediaView.setMediaContent(nativeAd.getMediaContent());
			}
		}

		LinearLayout starLayout = adView.findViewById(R.id.star_layout);
		if (starLayout != null) {
			if (nativeAd.getStarRating() == null || useBody) {
				starLayout.setVisibility(View.GONE);
			} else {
				starLayout.setVisibility(View.VISIBLE);
				int rating = nativeAd.getStarRating().intValue();

				// Stars below the whole-number rating are shown and the rest hidden; for example
				// 4.7 gives 4, so the fifth child is hidden. A reused view shows again the stars
				// that an earlier ad hid.
				for (int i = starLayout.getChildCount() - 1; i >= 0; --i) {
					starLayout.getChildAt(i).setVisibility(i < rating ? View.VISIBLE : View.GONE);
				}
			}
		}

		// Called last, so the ad is attached to the view only once every asset view holds its
		// content.
		adView.setNativeAd(nativeAd);
	}

	//region Util

	// Utility method to shorten long text
	private static String truncateAfter(String source, int maxChars) {
		// For example, a 95-char body with maxChars 90 becomes its first 90 chars plus "...", 93
		// chars in all; a maxChars of 0 or less disables cutting.
		return maxChars > 0 && source.length() > maxChars ? source.substring(0, maxChars) + "..." : source;
	}

	//endregion

	//region JNI Native Callbacks

	public native void onLoaded(long nativeObjectPtr);

	public native void onFailedToLoad(long nativeObjectPtr, int errorCode);

	public native void onClicked(long nativeObjectPtr);

	//endregion
}
