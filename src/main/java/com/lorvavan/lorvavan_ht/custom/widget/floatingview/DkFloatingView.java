/*
 * Follows the activity in front through Application lifecycle callbacks, registered on
 * construction, and holds it weakly. show and hide set a flag that persists across activity
 * switches. While the flag is set, every resumed activity gets the single tracked
 * FloatingMagnetView, which is rebuilt in that activity's content FrameLayout whenever it is not
 * already there. An activity resumed before construction is unknown until its next resume, so an
 * early show only sets the flag.
 */
package com.lorvavan.lorvavan_ht.custom.widget.floatingview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Floating button kept on the activity in front: each resumed activity gets its own
 * FloatingMagnetView (built from the layout with that activity as context) in its content
 * FrameLayout, while the window is shown.
 */
public class DkFloatingView implements IFloatingView, MagnetViewListener {

    /**
     * Click on the floating view; feaType is View.NO_ID.
     */
    public interface ViewClickListener {
        void onClick(int feaType);
    }

    private final int layoutId;
    /**
     * Survives activity switches; onActivityResumed reads it to decide whether to attach.
     */
    private boolean isShow = false;
    /**
     * Held weakly so this long-lived object does not keep a finished activity reachable.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * Null until the first attach, and again after onRemove reports this same view.
     */
    private FloatingMagnetView magnetView;
    private ViewClickListener clickListener;

    DkFloatingView(Application application, int layoutId) {
        this.layoutId = layoutId;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void show() {
        isShow = true;
        // With no live current activity, only the flag changes; the view appears on the next
        // resume.
        Activity activity = currentActivity == null ? null : currentActivity.get();
        if (activity != null) attach(activity);
    }

    @Override
    public void hide() {
        isShow = false;
        // detach asks the view to remove itself; magnetView is reset only when onRemove reports
        // that view.
        detach();
    }

    @Override
    public void setShow(boolean show) {
        if (show) show();
        else hide();
    }

    @Override
    public View getView() {
        // May be null when nothing is attached.
        return magnetView;
    }

    @Override
    public void setOnClickListener(ViewClickListener listener) {
        this.clickListener = listener;
    }

    // ---- MagnetViewListener ----

    @Override
    public void onRemove(FloatingMagnetView view) {
        // The identity check keeps a late removal of an older view from clearing the current one.
        if (view == magnetView) magnetView = null;
    }

    @Override
    public void onClick(MotionEvent event) {
        // Clicks that arrive after the view is gone, or with no listener, are dropped.
        if (clickListener == null || magnetView == null) return;
        clickListener.onClick(View.NO_ID);
    }

    // ---- attaching to the activity in front ----

    private void attach(Activity activity) {
        FrameLayout container = getContainer(activity);
        if (container == null) return;
        // The view is already in this activity's container, so it is only made visible again
        // instead of being rebuilt.
        if (magnetView != null && magnetView.getParent() == container) {
            magnetView.setVisibility(View.VISIBLE);
            return;
        }
        // Removes the view from the previous activity before building a new one with this activity
        // as context.
        detach();
        FloatingMagnetView view = new FloatingMagnetView(activity);
        LayoutInflater.from(activity).inflate(layoutId, view, true);
        view.setMagnetViewListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        container.addView(view, params);
        magnetView = view;
    }

    private void detach() {
        if (magnetView != null) magnetView.removeFromParent();
    }

    private static FrameLayout getContainer(Activity activity) {
        // An activity without a window, or one whose content view is not a FrameLayout, gets no
        // view.
        if (activity.getWindow() == null) return null;
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return content instanceof FrameLayout ? (FrameLayout) content : null;
    }

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
            // Each resume updates the current activity and, while shown, attaches the view there.
            if (isShow) attach(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removes the view built for the activity being destroyed and drops the reference to
            // that activity if it is the current one.
            if (magnetView != null && magnetView.getContext() == activity) detach();
            if (currentActivity != null && currentActivity.get() == activity) currentActivity = null;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };
}
