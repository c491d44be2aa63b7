/* Stand-in for the consent SDK (User Messaging Platform), which no registry here serves (see ConsentInformation). */
package com.google.android.ump;

public class FormError {
    public static final int INTERNET_ERROR = 2;

    private final int mErrorCode;
    private final String mMessage;

    public FormError(int errorCode, String message) {
        mErrorCode = errorCode;
        mMessage = message;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
