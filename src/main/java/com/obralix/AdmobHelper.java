/*
 * Gathers ad consent, starts the Mobile Ads SDK once consent allows it, and relays SDK events to
 * native code on the game's GL thread. init must run first, because it stores the activity that
 * runOnGLThread and initAdmob depend on before it starts consent gathering. Both the immediate
 * check in init and the consent callback may call initAdmob, and an atomic flag turns these into a
 * single SDK start on a background thread. Each typed onPaidEvent overload takes the ad unit ID,
 * value and mediation adapter from its ad and passes them through one private overload to
 * nativeOnPaidEvent.
 */
package com.obralix;

import android.util.Log;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobHelper {
    private static final String TAG = "AdmobHelper";

    /**
     * Shared across threads. The first initAdmob call sets it, so later calls from init or from
     * the consent callback return at once.
     */
    private static final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    private static Cocos2dxActivity sActivity = null;
    private static GoogleMobileAdsConsentManager consentManager = null;

    public static void init() {
        sActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

        consentManager = GoogleMobileAdsConsentManager.getInstance(sActivity);
        // The callback logs a consent error but does not stop there, so ads still start whenever
        // canRequestAds allows it. Native code is also told when a privacy options entry point
        // must be offered.
        consentManager.gatherConsent(sActivity, consentError -> {
            if (consentError != null) {
                Log.w(TAG, String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
            }

            if (consentManager.canRequestAds()) {
                initAdmob();
            }

            if (consentManager.isPrivacyOptionsRequired()) {
                nativeSetShowPrivacyOptions();
            }
        });

        // canRequestAds may already be true before gathering finishes, so the SDK can start
        // without waiting. If the callback check also passes, initAdmob's flag makes that second
        // call do nothing.
        if (consentManager.canRequestAds()) {
            initAdmob();
        }
    }

    /**
     * Does nothing before init has stored the activity, so events raised earlier are dropped
     * rather than queued.
     */
    public static void runOnGLThread(Runnable func) {
        if (sActivity != null) {
            sActivity.runOnGLThread(func);
        }
    }

    // Ad impression value tracking
    public static void onPaidEvent(AdView ad, AdValue adValue) {
        // A null response info is reported with the network "N/A" in place of an adapter class
        // name.
        ResponseInfo responseInfo = ad.getResponseInfo();
        String network = responseInfo == null ? "N/A" : responseInfo.getMediationAdapterClassName();
        onPaidEvent(ad.getAdUnitId(), adValue.getValueMicros(), adValue.getCurrencyCode(), adValue.getPrecisionType(), network);
    }

    public static void onPaidEvent(InterstitialAd ad, AdValue adValue) {
        String network = ad.getResponseInfo().getMediationAdapterClassName();
        onPaidEvent(ad.getAdUnitId(), adValue.getValueMicros(), adValue.getCurrencyCode(), adValue.getPrecisionType(), network);
    }

    public static void onPaidEvent(RewardedAd ad, AdValue adValue) {
        String network = ad.getResponseInfo().getMediationAdapterClassName();
        onPaidEvent(ad.getAdUnitId(), adValue.getValueMicros(), adValue.getCurrencyCode(), adValue.getPrecisionType(), network);
    }

    public static void onPaidEvent(AppOpenAd ad, AdValue adValue) {
        String network = ad.getResponseInfo().getMediationAdapterClassName();
        onPaidEvent(ad.getAdUnitId(), adValue.getValueMicros(), adValue.getCurrencyCode(), adValue.getPrecisionType(), network);
    }

    private static void onPaidEvent(String adUnitId, long valueMicros, String currencyCode, int precision, String network) {
        runOnGLThread(() -> nativeOnPaidEvent(adUnitId, valueMicros, currencyCode, precision, network));
    }

    private static void initAdmob() {
        // getAndSet returns the previous value, so only the first caller sees false and goes on.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        Runnable runnable = () -> {
            MobileAds.initialize(sActivity.getApplicationContext(), initializationStatus -> {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    if (status != null) {
                        Log.d(TAG, String.format("Adapter name: %s, Description: %s, Latency: %d",
                                adapterClass, status.getDescription(), status.getLatency()));
                    }
                }
            });
            // Queued as soon as initialize has been called on the worker thread, without waiting
            // for the adapter-status listener to fire.
            runOnGLThread(AdmobHelper::nativeOnInitialized);
        };

        new Thread(runnable).start();
    }

    private static native void nativeOnInitialized();
    private static native void nativeOnPaidEvent(String adUnitId, long valueMicros, String currencyCode,
                                                 int precision, String adMediationAdapter);
    private static native void nativeSetShowPrivacyOptions();
}
