// Stand-in for the StartApp SDK's banner view: there is no ad network here, so it serves no ad
// and shows only its layout's placeholder.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Banner extends View {

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showBanner() {
        setVisibility(VISIBLE);
    }
}
