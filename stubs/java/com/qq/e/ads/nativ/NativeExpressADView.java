// Stand-in for the GDT ad SDK's NativeExpressADView (a rendered express ad). The stand-in SDK
// never hands one out.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void setAdSize(ADSize adSize) {
    }

    public void render() {
    }
}
