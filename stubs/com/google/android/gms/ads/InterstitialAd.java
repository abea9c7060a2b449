// Stand-in for Google Mobile Ads' interstitial: there is no ad network here, so it never loads,
// unless a test stages a fill with stageFill(). A loaded ad is shown as a plain dialog.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private static boolean fill;

    private final Context context;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** For tests: the next loadAd fills. */
    public static void stageFill() {
        fill = true;
    }

    /**
     * The id is ignored here, unlike the real SDK, which needs it before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (fill) {
            fill = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
            });
        }
    }

    public void show() {
        new AlertDialog.Builder(context).setMessage("Interstitial ad").show();
    }
}
