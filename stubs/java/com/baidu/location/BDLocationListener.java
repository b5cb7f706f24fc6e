/*
 * Stand-in for the Baidu location SDK (an outside location service): told each position found.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
