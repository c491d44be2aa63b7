/* Stand-in for the consent SDK (User Messaging Platform), which no registry here serves (see ConsentInformation). */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        // A new object on each call here; the SDK returns one shared instance.
        return new ConsentInformation(context.getApplicationContext());
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation info = getConsentInformation(activity);
        ConsentInformation.sMain.post(() -> {
            if (!info.isConsented()) {
                info.consent();
            }
            listener.onConsentFormDismissed(null);
        });
    }
}
