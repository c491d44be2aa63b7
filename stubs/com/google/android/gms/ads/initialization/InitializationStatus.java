/* Stand-in for the Google Mobile Ads SDK, which no registry here serves (see FullScreenAd). */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public class InitializationStatus {
    private final Map<String, AdapterStatus> mStatusMap;

    public InitializationStatus(Map<String, AdapterStatus> statusMap) {
        mStatusMap = statusMap;
    }

    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return mStatusMap;
    }
}
