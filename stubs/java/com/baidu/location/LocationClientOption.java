// Stand-in for the Baidu location SDK's LocationClientOption: the stand-in client reports once per start,
// so the report interval is taken and not kept.
package com.baidu.location;

public class LocationClientOption {

    public void setScanSpan(int scanSpan) {
    }
}
