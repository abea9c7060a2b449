// Stand-in for the StartApp SDK's full-screen ad: the real SDK is not served here.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }
}
