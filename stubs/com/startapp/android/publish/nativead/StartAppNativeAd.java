// Stand-in for the StartApp SDK's native-ad loader: there is no ad network here, so loadAd reports
// a failure to its listener, unless a test staged an ad with stageAd. Either answer comes on the
// main looper, as the network's would.
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {

    private static NativeAdDetails staged;

    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<NativeAdDetails>();

    public StartAppNativeAd(Context context) {
    }

    /** For tests: the next loadAd receives this ad. */
    public static void stageAd(NativeAdDetails ad) {
        staged = ad;
    }

    public void loadAd(NativeAdPreferences preferences, final AdEventListener listener) {
        final NativeAdDetails ad = staged;
        staged = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                nativeAds.clear();
                if (ad == null) {
                    listener.onFailedToReceiveAd(StartAppNativeAd.this);
                } else {
                    nativeAds.add(ad);
                    listener.onReceiveAd(StartAppNativeAd.this);
                }
            }
        });
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
