/*
 * Counts started activities through the lifecycle callbacks. The count's step from 0 to 1 fires
 * onBecameForeground on every listener, and its step back to 0 fires onBecameBackground. When
 * moving between activities the next one starts before the previous one stops, so the count goes
 * 1, 2, 1 and no background event fires.
 */
package com.callarex.jrkd.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app comes to the foreground (its first activity starts) and goes
 * to the background (its last started activity stops).
 */
public class BackgroundAppManager implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private final List<Listener> listeners = new ArrayList<>();
    /**
     * Only onActivityStarted and onActivityStopped change this count; the other callbacks are left
     * empty.
     */
    private int startedActivities = 0;

    public static BackgroundAppManager init(Application application) {
        return new BackgroundAppManager();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only a start from zero notifies.
        if (startedActivities++ == 0) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement compares the new value, so only the stop that brings the count to zero
        // notifies.
        if (--startedActivities == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
