/*
 * Tests the launch path through the splash ad screen into MainActivityTwo, and what the main shell
 * does when it starts. Each test first sets ads or accounts on the inherited backend, then drives
 * screens through Screens and checks started intents, SPUtils values or server replies. Several
 * tests log in more than once; each login overwrites the stored user, so the last login decides
 * who the app acts as.
 */
package com.welmetro.dy;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.RadioButton;

import com.welmetro.dy.activity.AdvActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash ads and the main shell. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends JobsTest {

    /**
     * One place-1 ad per given second count, with pic "adv" plus that count, plus one place-2 ad
     * of 9 seconds. The splash is expected to show only place 1, which is why two seconds
     * arguments give a pager of 2 pages, not 3. With no arguments only the place-2 ad is served.
     */
    private void serveAds(int... seconds) throws Exception {
        JSONArray ads = new JSONArray();
        for (int sec : seconds) {
            ads.put(new JSONObject().put("place", 1).put("sec", sec).put("pic", "adv" + sec));
        }
        ads.put(new JSONObject().put("place", 2).put("sec", 9).put("pic", "other"));
        backend.content().put("ads", ads);
    }

    /**
     * Starts the activity that the manifest's launcher intent names, as a device launcher would,
     * and settles so the ad request has been answered before the test looks at the screen.
     */
    private Activity launch() throws Exception {
        Intent launch = Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
        Activity splash = Screens.follow(launch);
        Screens.settle();
        return splash;
    }

    @Test
    public void splashShowsPlaceOneAdsAndCountsTheirSecondsDown() throws Exception {
        serveAds(3, 2);
        Activity splash = launch();
        assertTrue(splash instanceof AdvActivity);
        // Ads of 3 and 2 seconds total 5, so the label is expected to read 4s after one second and
        // 3s after two; after three seconds more the total has run out and MainActivityTwo must
        // have been started, with the splash finishing.
        assertEquals(2, ((ViewPager) splash.findViewById(R.id.splase_viewpager)).getAdapter().getCount());
        Screens.idle(1000);
        assertEquals("跳过4s", ((Button) splash.findViewById(R.id.button_break)).getText().toString());
        Screens.idle(1000);
        assertEquals("跳过3s", ((Button) splash.findViewById(R.id.button_break)).getText().toString());
        assertNull(Screens.nextStarted());
        Screens.idle(3000);
        assertEquals(MainActivityTwo.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aLeftSwipeOnTheLastAdOpensTheApp() throws Exception {
        serveAds(3, 2);
        Activity splash = launch();
        ViewPager pager = splash.findViewById(R.id.splase_viewpager);
        // The pager starts on the last page; the touches go from x=300 to x=20 in 50 ms steps, a
        // swipe past the end, which is expected to start MainActivityTwo at once without any
        // timer.
        pager.setCurrentItem(1);
        // the finger goes down right and leaves left
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {300, 260, 100, 20};
        for (int i = 0; i < actions.length; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], xs[i], 100, 0));
        }
        assertEquals(MainActivityTwo.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutAdsOnlySkipLeaves() throws Exception {
        // Only the place-2 ad is served, so there is nothing to count down: six seconds pass with
        // nothing started and the splash still open, and only the skip tap leaves.
        serveAds();
        Activity splash = launch();
        Screens.idle(6000);
        assertNull(Screens.nextStarted());
        assertFalse(splash.isFinishing());
        Screens.click(splash, R.id.button_break);
        assertEquals(MainActivityTwo.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggedOutMessagesTabOpensRegister() throws Exception {
        // No login happened here, so tapping messages is expected to start RegisterActivity while
        // the checked tab stays on index.
        MainActivityTwo main = Screens.start(MainActivityTwo.class);
        ((RadioButton) main.findViewById(R.id.radioMess)).performClick();
        Screens.idle();
        Intent next = Screens.nextStarted();
        assertNotNull(next);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((RadioButton) main.findViewById(R.id.radioIndex)).isChecked());
    }

    @Test
    public void loggedInStartStoresTheUnreadReplyCount() throws Exception {
        String me = Screens.login(backend, "13800000001");
        String other = Screens.login(backend, "13800000002");
        // The moment is posted straight through the backend with the author's id while the app is
        // logged in as the other user; post is only checked for non-null at the end.
        JSONObject post = backend.call("/dyc", 103, new JSONObject().put("userid", me).put("type", 1).put("content", "你好").put("res", "[]"));
        // log back in as the author; the other user comments twice on the author's moment
        Screens.login(backend, "13800000001");
        // Lists the author's moments from offset 0 and takes the id of the first entry as the
        // moment to comment on.
        int id = backend.call("/dyc", 100, new JSONObject().put("userid", me).put("type", 1).put("offset", 0))
                .getJSONArray("data").getJSONObject(0).getInt("id");
        for (String text : new String[]{"一", "二"}) {
            backend.call("/dyc", 108, new JSONObject().put("dynamicId", id).put("dynamicUserid", me)
                    .put("content", text).put("fromUserid", other).put("toUserid", me));
        }
        // DT_NUM is reset to 0 so that the wait below can only succeed if starting MainActivityTwo
        // read the two comments and stored their count.
        SPUtils.put(Constant.DT_NUM, 0);
        Screens.start(MainActivityTwo.class);
        Screens.waitFor("DT_NUM", () -> (int) SPUtils.get(Constant.DT_NUM, 0) == 2);
        assertNotNull(post);
    }

    @Test
    public void theLocationFixIsStoredAndReported() throws Exception {
        // Logging in as ...03, then ...04, then ...03 again leaves the app acting as me while
        // other's id is known for the query below.
        String me = Screens.login(backend, "13800000003");
        String other = Screens.login(backend, "13800000004");
        Screens.login(backend, "13800000003");
        Screens.start(MainActivityTwo.class);
        Screens.feedLocation(31.2304, 121.4737);
        // The latitude is compared by prefix because it is stored as a string whose digits need
        // not match the fed value.
        Screens.waitFor("fix stored", () -> {
            Screens.idle(100);
            return ((String) SPUtils.get(Constant.LOCATION_LAT, "")).startsWith("31.2");
        });
        // Asks the meet list as the other user for people within 2000 of the fed point, and waits
        // until me appears, proving the app reported its position.
        JSONObject near = new JSONObject().put("userid", other).put("lat", 31.2304).put("lng", 121.4737).put("distance", 2000);
        Screens.waitFor("position reported", () -> backend.call("/meet", 100, near).getJSONArray("data").toString().contains(me));
    }

    @Test
    public void anExpiredLoginSendsTheUserBackToRegister() throws Exception {
        Screens.login(backend, "13800000005");
        // the same phone logs in on another device: this device's token is no longer valid
        backend.call("/login", 100, new JSONObject().put("userid", "13800000005").put("receiveMobile", "13800000005"));
        backend.call("/login", 101, new JSONObject().put("loginType", 0).put("userid", "13800000005")
                .put("mobile", "13800000005").put("smsCode", backend.lastCode("13800000005")));
        // ProblemActivity is started only as a screen that calls the backend with the now rejected
        // token; the test expects RegisterActivity to be started and the login flag and user id to
        // be cleared.
        Screens.start(com.welmetro.dy.activity.ProblemActivity.class);
        Screens.waitFor("register", () -> {
            Intent next = Screens.nextStarted();
            return next != null && RegisterActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertFalse((boolean) SPUtils.get(Constant.IS_LOGIN, false));
        assertEquals("", SPUtils.get(Constant.USER_ID, ""));
    }
}
