// Stand-in for the StartApp SDK's native ad: the real SDK is not served here. Only a test makes
// one, to stage it with StartAppNativeAd.stageAd.
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public class NativeAdDetails {

    private final String title;
    private final Bitmap imageBitmap;
    private boolean impressionSent;

    public NativeAdDetails(String title, Bitmap imageBitmap) {
        this.title = title;
        this.imageBitmap = imageBitmap;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    /**
     * Only records the call, unlike the SDK, which reports the impression.
     */
    public void sendImpression(Context context) {
        impressionSent = true;
    }

    public boolean wasImpressionSent() {
        return impressionSent;
    }
}
