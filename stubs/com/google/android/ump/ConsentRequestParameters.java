/* Stand-in for the consent SDK (User Messaging Platform), which no registry here serves (see ConsentInformation). */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
