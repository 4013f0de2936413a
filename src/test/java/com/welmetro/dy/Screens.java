package com.welmetro.dy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;

import com.welmetro.dy.activity.CameraCircleActivity;
import com.welmetro.dy.activity.LoginActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: drives screens as a person would and reads what they show. */
public final class Screens {
    private Screens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants every permission the manifest asks for, as a device user would. */
    public static void grantManifestPermissions() throws Exception {
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app()).grantPermissions(info.requestedPermissions);
        }
    }

    /** Runs the main looper's due tasks, then lets the clock run for millis. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        if (millis > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
    }

    public static void idle() {
        idle(0);
    }

    /** Idles the main looper until the condition holds (answers from the backend arrive from other threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Waits until no request to the backend is in flight and the main looper is idle. */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            Thread.sleep(60);
            idle();
            quiet = requestInFlight() ? 0 : quiet + 1;
        }
    }

    /** RequestInterface runs each request on a thread of its own name. */
    private static boolean requestInFlight() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("RequestInterface".equals(thread.getName())) {
                return true;
            }
        }
        return false;
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    /** The next activity that was started, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts the activity that the last startActivity asked for, with its intent. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return start(cls, intent);
    }

    public static Activity follow() throws Exception {
        Intent intent = nextStarted();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        return follow(intent);
    }

    /** The texts of the visible text views under the root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Like texts, but only the text views that lie on the screen (not on a pager's other pages). */
    public static List<String> shownTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out, true);
        return out;
    }

    private static void collect(View view, List<String> out) {
        collect(view, out, false);
    }

    private static void collect(View view, List<String> out, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE || (onScreen && !view.getGlobalVisibleRect(new android.graphics.Rect()))) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, onScreen);
            }
        }
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        idle();
    }

    /** Feeds Android's location (AMap's location client reads it) for about a second of looper time. */
    public static void feedLocation(double lat, double lng) {
        LocationManager manager = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        for (int i = 0; i < 12; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
            idle(100);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through LoginActivity with the code the backend stand-in sent; answers the user id. */
    public static String login(Backend backend, final String phone) throws Exception {
        SPUtils.getInstance(app());
        if ("".equals(SPUtils.get(Constant.LOCATION_LAT, ""))) {
            // what MainActivityTwo stores from the first location fix
            SPUtils.put(Constant.LOCATION_LAT, "39.9087");
            SPUtils.put(Constant.LOCATION_LONG, "116.3975");
        }
        final String oldCode = backend.lastCode(phone);
        SPUtils.put(Constant.IS_LOGIN, false);
        final LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edit_phone, phone);
        click(login, R.id.tv_send_code);
        waitFor("sms code", () -> backend.lastCode(phone) != null && !backend.lastCode(phone).equals(oldCode));
        type(login, R.id.edit_code, backend.lastCode(phone));
        click(login, R.id.img_next);
        waitFor("login", () -> (boolean) SPUtils.getInstance(login).get(Constant.IS_LOGIN, false));
        settle();
        nextStarted();
        return (String) SPUtils.get(Constant.USER_ID, "");
    }

    /** Answers the camera that the publish screen's 拍照 opened with a photo of these bytes, as CameraCircleActivity does. */
    public static void takePhoto(Activity publish, byte[] photo) throws Exception {
        Intent[] camera = new Intent[1];
        waitFor("camera", () -> (camera[0] = nextStarted()) != null);
        assertEquals(CameraCircleActivity.class.getName(), camera[0].getComponent().getClassName());
        File file = new File(app().getCacheDir(), "camera.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(photo);
        }
        shadowOf(publish).receiveResult(camera[0], CameraCircleActivity.RESULT_CODE_TAKE_PHOTO, new Intent().putExtra("coverImgPath", file.getPath()));
        settle();
        assertNull("the camera opened again", nextStarted());
    }

    /** The bytes served at the url (an upload, as Glide would load it). */
    public static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
