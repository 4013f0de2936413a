package com.welmetro.dy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.amap.api.maps.MapView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * Base of the job tests: a fresh backend stand-in for each test, the manifest's permissions granted, and
 * afterwards the screens the test opened dropped from EventBus and their location clients and maps ended, as their onDestroy
 * would (they stay alive here), and the requests still under way ended, so that no answer reaches the next test.
 */
public abstract class JobsTest {
    protected Backend backend;
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        Screens.app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                opened.add(activity);
            }

            public void onActivityStarted(Activity activity) { }

            public void onActivityResumed(Activity activity) { }

            public void onActivityPaused(Activity activity) { }

            public void onActivityStopped(Activity activity) { }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }

            public void onActivityDestroyed(Activity activity) { }
        });
        backend = Backend.start();
        Screens.grantManifestPermissions();
    }

    /** What the map screens' onDestroy does too: ends the location client, whose fix would reach the next test, and the map. */
    private static void stopLocationAndMap(Activity activity) throws Exception {
        for (Method method : activity.getClass().getDeclaredMethods()) {
            if (method.getName().equals("destroyLocation")) {
                method.setAccessible(true);
                method.invoke(activity);
            }
        }
        for (Field field : activity.getClass().getDeclaredFields()) {
            if (field.getType() == MapView.class) {
                field.setAccessible(true);
                MapView map = (MapView) field.get(activity);
                if (map != null) {
                    map.onDestroy();
                }
            }
        }
    }

    @After
    public void stopBackend() throws Exception {
        Screens.idle();
        for (Activity activity : opened) {
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
            stopLocationAndMap(activity);
        }
        backend.stop();
        // requests still under way answer on the main looper, which the next test keeps: let them end here
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("RequestInterface")) {
                thread.join(20000);
            }
        }
    }
}
