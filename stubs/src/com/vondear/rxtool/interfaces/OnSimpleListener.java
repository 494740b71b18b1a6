// Stand-in for RxTool's OnSimpleListener (com.vondear.rxtool): not the real library; only what this app calls.
package com.vondear.rxtool.interfaces;

public interface OnSimpleListener {
    void doSomething();
}
