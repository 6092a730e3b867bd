// Stand-in for Appnext's interstitial ad, which is not rebuilt: there is no ad network here, so an ad
// never loads and each load reports why to the error callback.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;

public class Interstitial {
    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
    }

    public void setOnAdClickedCallback(OnAdClicked onAdClicked) {
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
        this.onAdError = onAdError;
    }

    public void loadAd() {
        if (onAdError != null) {
            onAdError.adError("No ads: there is no ad network here");
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
    }
}
