// Stand-in for the Baidu location SDK's BDAbstractLocationListener: not the real library; written from this app's calls.
package com.baidu.location;

/**
 * Receives fixes from LocationClient, on the main thread.
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
