/*
 * Stand-in for the consent SDK (User Messaging Platform), which no registry here serves: only the
 * classes and members the project calls. It reaches no server and shows no form:
 * - the consent-info update fails with a FormError (INTERNET_ERROR) when the device has no active
 *   network, else it succeeds; both answer later on the main looper;
 * - consent is required while no answer is stored. The form then acts as a user who consents: the
 *   answer is kept in the app's SharedPreferences, so a later start may request ads at once, and
 *   privacy options are then required.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    static final Handler sMain = new Handler(Looper.getMainLooper());
    private static final String KEY_CONSENTED = "consented";

    private final SharedPreferences mPrefs;

    ConsentInformation(Context context) {
        mPrefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            sMain.post(onSuccess::onConsentInfoUpdateSuccess);
        } else {
            sMain.post(() -> onFailure.onConsentInfoUpdateFailure(new FormError(FormError.INTERNET_ERROR, "No network to update consent information")));
        }
    }

    public boolean canRequestAds() {
        return isConsented();
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return isConsented() ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    boolean isConsented() {
        return mPrefs.getBoolean(KEY_CONSENTED, false);
    }

    void consent() {
        mPrefs.edit().putBoolean(KEY_CONSENTED, true).apply();
    }

    public enum PrivacyOptionsRequirementStatus {
        NOT_REQUIRED, REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
