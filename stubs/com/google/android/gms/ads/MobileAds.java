/* Stand-in for the Google Mobile Ads SDK, which no registry here serves (see FullScreenAd). */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        long start = SystemClock.uptimeMillis();
        FullScreenAd.post(() -> {
            // Only one adapter entry, named by ResponseInfo, is reported, unlike the SDK, which
            // lists each adapter it initializes.
            AdapterStatus status = new AdapterStatus("Ready", (int) (SystemClock.uptimeMillis() - start));
            listener.onInitializationComplete(new InitializationStatus(
                    Collections.singletonMap(new ResponseInfo().getMediationAdapterClassName(), status)));
        });
    }
}
