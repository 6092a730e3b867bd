// Stand-in for Google Mobile Ads' AdListener, which is not rebuilt. V() is the loaded callback.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void V() {
    }
}
