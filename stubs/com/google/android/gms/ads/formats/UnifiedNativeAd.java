// Stand-in for Google Mobile Ads' UnifiedNativeAd, which is not rebuilt: a native ad's assets, under
// the names that the app calls (a() the advertiser to j() the video controller). No ad loads here.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public abstract class UnifiedNativeAd {
    public abstract String a();
    public abstract String b();
    public abstract String c();
    public abstract String d();
    public abstract NativeAd.Image e();
    public abstract List f();
    public abstract String g();
    public abstract Double h();
    public abstract String i();
    public abstract VideoController j();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
