/*
 * Stand-in for Google's ad service (com.google.android.gms.ads), which no registry here serves:
 * only the members this app calls. A request carries nothing, since there is no ad service to ask.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * Ignores the id, which the library records as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
