/*
 * Runs a scripted tour of the app under Robolectric from a plain main method and prints the
 * on-screen texts of each screen it reaches. main hands the nested Tour test to JUnit, prints the
 * trace of each failure and exits with 0 on success or 1 otherwise. Tour starts the backend and
 * grants the manifest's permissions. It then follows the launcher intent to the first screen,
 * waits it out or taps skip, feeds a location fix to the main screen, and taps three tabs in turn,
 * showing what each one opens. The backend is stopped in finally, even when a step throws.
 */
package com.welmetro.dy;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import com.welmetro.dy.api.Constant;
import com.welmetro.dy.utils.SPUtils;

import backend.Backend;

/**
 * The start command (see README): starts the backend stand-in, launches the launcher activity under
 * Robolectric through the manifest's launcher intent, and prints what each screen it reaches shows.
 */
public class StartApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Tour.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Prints one line such as "== Name: a | b | c", taking only text views that lie on the screen,
     * so a pager's other pages don't appear.
     */
    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", Screens.shownTexts(activity)));
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Tour {
        @Test
        public void tour() throws Exception {
            Backend backend = Backend.start();
            try {
                Screens.grantManifestPermissions();
                // The fix is read as "lat,lng" from the start.location system property, with
                // 39.9087,116.3975 when it is unset.
                String[] fix = System.getProperty("start.location", "39.9087,116.3975").split(",");
                Intent launch = Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
                Activity splash = Screens.follow(launch);
                Screens.settle();
                show(splash);
                Intent next = null;
                // Up to 12 rounds, each one second of looper time, wait for the first screen to
                // start another activity; while it is still open its texts are printed again each
                // round, so a countdown shows step by step.
                for (int i = 0; i < 12 && next == null; i++) {
                    Screens.idle(1000);
                    Screens.settle();
                    if (!splash.isFinishing()) {
                        show(splash);
                    }
                    next = Screens.nextStarted();
                }
                // If nothing was started within those rounds, the skip button is the only way on.
                if (next == null) {
                    Screens.click(splash, R.id.button_break);
                    next = Screens.nextStarted();
                }
                Activity main = Screens.follow(next);
                Screens.feedLocation(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]));
                // Gives the stored latitude up to 20 rounds of 100 ms looper time plus 50 ms real
                // time to appear; if it never does, the line below prints an empty pair.
                for (int i = 0; i < 20 && "".equals(SPUtils.get(Constant.LOCATION_LAT, "")); i++) {
                    Screens.idle(100);
                    Thread.sleep(50);
                }
                System.out.println("== location fix: " + SPUtils.get(Constant.LOCATION_LAT, "") + "," + SPUtils.get(Constant.LOCATION_LONG, ""));
                show(main);
                // A tab click may start another activity instead of switching tabs; that one is
                // shown and finished, otherwise the main screen is shown again with the new tab.
                for (int id : new int[]{R.id.radioMess, R.id.radioMind, R.id.radioIndex}) {
                    ((RadioButton) main.findViewById(id)).performClick();
                    Screens.settle();
                    Intent opened = Screens.nextStarted();
                    if (opened != null) {
                        Activity screen = Screens.follow(opened);
                        Screens.settle();
                        show(screen);
                        screen.finish();
                    } else {
                        show(main);
                    }
                }
            } finally {
                backend.stop();
            }
        }
    }
}
