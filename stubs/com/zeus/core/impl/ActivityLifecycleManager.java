/*
 * Stand-in for the game platform's lifecycle manager (the platform is not shipped with the
 * project): keeps the listeners that ZeusPlatform.Lifecycle hands each activity callback to, and
 * the activities of the application that are alive (for the exit flow).
 */
package com.zeus.core.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityLifecycleManager instance = new ActivityLifecycleManager();

    private final List<ActivityLifecycleAdapter> listeners = new CopyOnWriteArrayList<>();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityLifecycleManager() {
    }

    public static ActivityLifecycleManager getInstance() {
        return instance;
    }

    /**
     * Starts tracking a new application's activities; listeners of an earlier start are dropped.
     */
    void start(Application app) {
        listeners.clear();
        activities.clear();
        app.unregisterActivityLifecycleCallbacks(this);
        app.registerActivityLifecycleCallbacks(this);
    }

    public void addActivityLifecycleListener(ActivityLifecycleAdapter listener) {
        listeners.add(listener);
    }

    public void removeActivityLifecycleListener(ActivityLifecycleAdapter listener) {
        listeners.remove(listener);
    }

    public List<ActivityLifecycleAdapter> getListeners() {
        return listeners;
    }

    /**
     * The activities created and not yet destroyed, oldest first.
     */
    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
}
