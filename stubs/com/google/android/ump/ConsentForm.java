/* Stand-in for the consent SDK (User Messaging Platform), which no registry here serves (see ConsentInformation). */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
