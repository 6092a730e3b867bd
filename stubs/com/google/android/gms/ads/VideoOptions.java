// Stand-in for Google Mobile Ads' VideoOptions, which is not rebuilt.
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        /** Builds the options. */
        public VideoOptions a() {
            return new VideoOptions();
        }
    }
}
