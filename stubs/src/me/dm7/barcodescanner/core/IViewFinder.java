// Stand-in for dm7 barcodescanner's IViewFinder: not the real library; written from this app's calls.
package me.dm7.barcodescanner.core;

import android.graphics.Rect;

/**
 * The view drawn over the camera picture that marks the scanning frame.
 */
public interface IViewFinder {
    /**
     * The frame in view coordinates, or null before the view has been laid out.
     */
    Rect getFramingRect();
}
