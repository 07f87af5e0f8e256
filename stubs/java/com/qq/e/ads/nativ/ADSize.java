// Stand-in for the GDT ad SDK's ADSize (width and height of an express ad).
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
