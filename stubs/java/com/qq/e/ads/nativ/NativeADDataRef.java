// Stand-in for the GDT ad SDK's NativeADDataRef (one native ad's data). The stand-in SDK never
// hands one out.
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {
    String getTitle();

    String getImgUrl();

    String getDesc();

    String getIconUrl();

    boolean isAPP();

    void onClicked(View view);

    void onExposured(View view);
}
