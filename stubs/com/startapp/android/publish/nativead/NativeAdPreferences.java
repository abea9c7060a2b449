// Stand-in for the StartApp SDK's native-ad preferences: the real SDK is not served here. With no
// ad network there is nothing to tune, so the settings are not kept.
package com.startapp.android.publish.nativead;

public class NativeAdPreferences {

    public enum NativeAdBitmapSize {
        SIZE150X150
    }

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setImageSize(NativeAdBitmapSize size) {
        return this;
    }
}
