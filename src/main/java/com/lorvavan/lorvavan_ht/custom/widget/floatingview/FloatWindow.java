package com.lorvavan.lorvavan_ht.custom.widget.floatingview;

import android.app.Application;

/**
 * Entry point for the app-wide floating window: build it once with a layout, then reach it
 * anywhere through get().
 */
public class FloatWindow {

    private static IFloatingView floatingView;

    private FloatWindow() {
    }

    public static Builder with(Application application) {
        return new Builder(application);
    }

    /**
     * @return the window built by Builder.build(), or null before that
     */
    public static IFloatingView get() {
        return floatingView;
    }

    public static class Builder {
        private final Application application;
        private int layoutId;

        Builder(Application application) {
            this.application = application;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * Creates the window (one per app: a later build returns the existing one).
         */
        public IFloatingView build() {
            if (floatingView == null) {
                floatingView = new DkFloatingView(application, layoutId);
            }
            return floatingView;
        }
    }
}
