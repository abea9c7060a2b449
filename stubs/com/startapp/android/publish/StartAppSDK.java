// Stand-in for the StartApp SDK's entry point: the real SDK is not served here. There is no ad
// network to register with, so init does nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String developerId, String appId, boolean returnAds) {
    }
}
