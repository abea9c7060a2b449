// Stand-in for the StartApp SDK's base ad type: the real SDK is not served here.
package com.startapp.android.publish;

public abstract class Ad {
}
