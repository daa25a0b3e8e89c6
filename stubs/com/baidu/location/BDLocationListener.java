// Stand-in for the Baidu location SDK (not served by any registry): told the result of a location request.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
