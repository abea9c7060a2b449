// Stand-in for Google Mobile Ads' AdListener: the real SDK is not served here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
