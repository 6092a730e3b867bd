// Stand-in for Google Mobile Ads' AdRequest, which is not rebuilt.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /** Builds the request. */
        public AdRequest d() {
            return new AdRequest();
        }
    }
}
