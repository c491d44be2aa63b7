/* Stand-in for the Google Mobile Ads SDK, which no registry here serves (see FullScreenAd). */
package com.google.android.gms.ads;

public final class AdValue {
    public static final int PRECISE = 3;

    private final int mPrecision;
    private final String mCurrency;
    private final long mMicros;

    public AdValue(int precision, String currency, long micros) {
        mPrecision = precision;
        mCurrency = currency;
        mMicros = micros;
    }

    public int getPrecisionType() {
        return mPrecision;
    }

    public String getCurrencyCode() {
        return mCurrency;
    }

    public long getValueMicros() {
        return mMicros;
    }
}
