/*
 * Drives the map and label screens under Robolectric against the backend inherited from JobsTest.
 * Other users are seeded at small offsets from a fixed point, the user under test is logged in
 * last, and the map is opened from the home shell's map entry. No map is drawn, so assertions read
 * the map activity's private fields by reflection. Helpers depend on order: openMap stores the
 * controller that backToMap pauses and resumes, and started() empties the queue of launched
 * intents so later reads see only new launches. Waits go through waitClock, which idles between
 * checks so replies and the location fix can arrive.
 */
package com.welmetro.dy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.welmetro.dy.activity.ExpectMainActivity;
import com.welmetro.dy.activity.ExpectMeetActivity;
import com.welmetro.dy.activity.PoiSearchActivity;
import com.welmetro.dy.activity.TaLabelActivity;
import com.welmetro.dy.activity.UserInfoDetailActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.bean.DingUserBean;
import com.welmetro.dy.bean.MeetUserBean;
import com.welmetro.dy.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** People map, place search, meet preferences and labels. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest extends JobsTest {
    /**
     * The logged-in user's location comes from Screens.feedLocation at this point. Other users are
     * placed at offsets from it: 0.003 degrees of latitude is about 330 m, 0.004 degrees of
     * longitude at this latitude is about 340 m, and 0.03 degrees of latitude is about 3.3 km.
     */
    private static final double LAT = 39.9087;
    private static final double LNG = 116.3975;
    /**
     * Holds the controller of the map that openMap built last, so backToMap only works after
     * openMap has run.
     */
    private ActivityController<MainActivity> mapScreen;

    /** Another user with a profile and an avatar, who reported standing at lat/lng. */
    private String placeUser(String phone, String nickname, double lat, double lng) throws Exception {
        // Tests call this before loginReady, so the user the test drives is the one logged in
        // last.
        String id = Screens.login(backend, phone);
        backend.call("/users", 101, new JSONObject().put("userid", id).put("nickname", nickname).put("sex", 2)
                .put("avatar", backend.url() + "/pic/adv1.png"));
        // The location goes in a separate call from the profile, with its own request code.
        backend.call("/users", 104, new JSONObject().put("userid", id).put("lat", lat).put("lng", lng));
        return id;
    }

    /** Logs in a man whose profile is set and who has been through the label steps with nothing chosen. */
    private String loginReady(String phone) throws Exception {
        String id = Screens.login(backend, phone);
        backend.call("/users", 101, new JSONObject().put("userid", id).put("nickname", "阿明").put("sex", 1));
        // Both label calls send an empty list. Together with the profile, they clear the three
        // setup steps that mapGatesANewUserThroughSetupThenOffersGuideAndButtons walks through one
        // at a time.
        backend.call("/meet", 102, new JSONObject().put("userid", id).put("labs", new JSONArray()));
        backend.call("/meet", 104, new JSONObject().put("userid", id).put("labs", new JSONArray()));
        // Runs home() before the map opens, so the profile from the server is already stored when
        // the map reads it.
        home();
        return id;
    }

    /** Opens the home shell, which stores the user's profile from the server. */
    private MainActivityTwo home() throws Exception {
        MainActivityTwo home = Screens.start(MainActivityTwo.class);
        Screens.settle();
        // Called only to empty the intent queue of whatever the shell launched, so openMap's next
        // read gets the map intent.
        started();
        return home;
    }

    /** Opens the map from the home tab's map entry. */
    private MainActivity openMap() throws Exception {
        Screens.click(home(), R.id.tv_map);
        // Robolectric only records the launched intent, so the map is built by hand from the
        // intent taken off the queue and taken through setup (create, start, resume).
        mapScreen = Robolectric.buildActivity(MainActivity.class, Screens.nextStarted()).setup();
        Screens.idle();
        return mapScreen.get();
    }

    /** Comes back to the map from the screen it opened: the map asks the server for the profile again. */
    private void backToMap() throws Exception {
        // Only the pause and resume are driven; the screen the map launched is never created, so
        // the map's resume path is what reloads the profile.
        mapScreen.pause().resume();
        Screens.settle();
    }

    /** Names of the activities started since the last call. */
    private List<String> started() {
        List<String> out = new ArrayList<>();
        // The loop stops when nextStarted returns null, so afterwards the queue is empty and later
        // calls see only new launches.
        for (Intent i = Screens.nextStarted(); i != null; i = Screens.nextStarted()) {
            // The greedy pattern removes everything up to the last dot, so a short name like
            // .activity.InformationOneActivity becomes InformationOneActivity.
            out.add(i.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        }
        return out;
    }

    private Object field(Object target, String name) throws Exception {
        // getDeclaredField does not search superclasses, so the field must be declared on the
        // target's exact class, or NoSuchFieldException is thrown.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** The users the map put avatar markers for (the map draws nothing here, so ask the activity). */
    @SuppressWarnings("unchecked")
    private List<String> people(MainActivity map) throws Exception {
        List<String> out = new ArrayList<>();
        // The ids are returned in the order of the activity's listData list, which the first test
        // compares with near1 followed by near2.
        for (MeetUserBean bean : (List<MeetUserBean>) field(map, "listData")) {
            out.add(bean.getUserid());
        }
        return out;
    }

    /** Lets the clock run until the condition holds (answers and the location fix come from other threads). */
    private void waitClock(String what, Callable<Boolean> condition) throws Exception {
        Screens.waitFor(what, () -> {
            // Each poll first lets 100 ms of work run, then checks the condition again.
            Screens.idle(100);
            return condition.call();
        });
    }

    private View row(Activity activity, RecyclerView list, int position) {
        // RecyclerView binds holders only for rows it has laid out. A missing holder means the
        // test scrolls and looks again; if it is still missing, itemView throws
        // NullPointerException.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            Screens.idle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    private void tap(View view) {
        view.performClick();
        // performClick calls the listener directly, and idle lets any work it posted run before
        // the test reads the result.
        Screens.idle();
    }

    /** Drags the upper thumb of a range bar to its right end. */
    private void dragHighToEnd(View bar) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN, MOVE and UP all land one pixel inside the right edge at mid-height, so the
            // drag ends at the bar's maximum. The tests then expect the age range 18-60.
            MotionEvent event = MotionEvent.obtain(t, t, action, bar.getWidth() - 1, y, 0);
            bar.dispatchTouchEvent(event);
            // obtain takes events from a shared pool, so each one is recycled once it has been
            // dispatched.
            event.recycle();
        }
        Screens.idle();
    }

    /** In a label group's edit dialog, picks the label at index and confirms. */
    private void pickInDialog(int index) {
        // Uses the latest dialog Robolectric recorded, so call this only right after an edit
        // dialog opens. The label is tapped before the confirm button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup labels = dialog.findViewById(R.id.labelView);
        tap(labels.getChildAt(index));
        tap(dialog.findViewById(R.id.btn_confirm));
    }

    @Test
    public void mapShowsOnlyThePeopleNearbyAndOpensOne() throws Exception {
        String near1 = placeUser("13800000012", "小红", LAT + 0.003, LNG);
        String near2 = placeUser("13800000013", "小兰", LAT, LNG + 0.004);
        String far = placeUser("13800000014", "小远", LAT + 0.03, LNG);
        loginReady("13800000011");
        MainActivity map = openMap();
        // Called by hand because no map loads under Robolectric; the location fix is fed after it.
        map.onMapLoaded();
        Screens.feedLocation(LAT, LNG);
        // The wait ends at the first non-empty list, and settle lets the rest arrive before the
        // exact list is compared. far, about 3.3 km away, is left out.
        waitClock("people nearby", () -> people(map).size() > 0);
        Screens.settle();
        assertEquals(Arrays.asList(near1, near2), people(map));
        // addMarker is set once markers exist, and it gives the test a marker to click.
        waitClock("avatar markers", () -> field(map, "addMarker") != null);
        Marker marker = (Marker) field(map, "addMarker");
        map.onMarkerClick(marker);
        Screens.idle(600);
        Intent detail = Screens.nextStarted();
        assertEquals(UserInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Either nearby user is accepted, because which marker addMarker holds is not fixed here.
        assertTrue(Arrays.asList(near1, near2).contains(detail.getStringExtra("user_id")));

        // dragging the map 3 km north asks again there
        map.onCameraChangeFinish(new CameraPosition(new LatLng(LAT + 0.03, LNG), 17, 0, 0));
        // The new camera centre is where far stands. The list is replaced rather than extended, so
        // far is the only entry.
        waitClock("people there", () -> people(map).size() == 1);
        assertEquals(Arrays.asList(far), people(map));
    }

    @Test
    public void mapGatesANewUserThroughSetupThenOffersGuideAndButtons() throws Exception {
        String me = Screens.login(backend, "13800000021");
        openMap();
        // With no profile on the server, opening the map launches the first setup screen instead.
        assertTrue(started().contains("InformationOneActivity"));
        backend.call("/users", 101, new JSONObject().put("userid", me).put("nickname", "阿明").put("sex", 1));
        // After each server call, backToMap lets the map re-read the profile, and the next openMap
        // then gets one step further.
        backToMap();
        openMap();
        assertTrue(started().contains("InformationTwoActivity"));
        backend.call("/meet", 102, new JSONObject().put("userid", me).put("labs", new JSONArray("[101]")));
        backToMap();
        openMap();
        assertTrue(started().contains("InformationThreeActivity"));
        backend.call("/meet", 104, new JSONObject().put("userid", me).put("labs", new JSONArray("[104]")));
        backToMap();
        MainActivity map = openMap();
        Screens.settle();
        // With all three steps done, nothing but the map is launched; openMap already consumed the
        // map's own intent.
        assertEquals(Arrays.asList(), started());

        // frameLayout holds the guide. Tapping img_yd opens ExpectMeetActivity and hides the
        // guide.
        assertEquals(View.VISIBLE, map.findViewById(R.id.frameLayout).getVisibility());
        Screens.click(map, R.id.img_yd);
        assertEquals(Arrays.asList("ExpectMeetActivity"), started());
        assertEquals(View.GONE, map.findViewById(R.id.frameLayout).getVisibility());
        int[] buttons = {R.id.img_user, R.id.img_dingyu, R.id.img_dongtai, R.id.img_sms};
        List<String> opened = new ArrayList<>();
        for (int id : buttons) {
            Screens.click(map, id);
            // Waits 1000 ms after each button so its launch is recorded before the queue is
            // emptied; opened collects the launches in button order.
            Screens.idle(1000);
            opened.addAll(started());
        }
        assertEquals(Arrays.asList("MyCenterActivity", "ExpectMeetActivity", "DongTaiActivity", "ConversationActivity"), opened);
    }

    @Test
    public void searchAPlaceMovesTheMapThereAndKeepsItInHistory() throws Exception {
        // Placed where the chosen search result leads. Once the result comes back, this is the
        // only user the map lists.
        String there = placeUser("13800000032", "小三", 39.9340, 116.4550);
        loginReady("13800000031");
        MainActivity map = openMap();
        Screens.click(map, R.id.img_search);
        Intent ask = Screens.nextStarted();
        // ask is kept because the result must later be delivered against this same intent.
        PoiSearchActivity search = (PoiSearchActivity) Screens.follow(ask);
        RecyclerView list = search.findViewById(R.id.recycleView);
        // With no history, the empty view ll_nodata shows.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_nodata).getVisibility());
        Screens.type(search, R.id.searchText, "三里屯");
        // This query is expected to give exactly one tip.
        Screens.waitFor("tips", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(Screens.texts(search).contains("三里屯太古里"));
        tap(row(search, list, 0));
        assertTrue(search.isFinishing());
        // Robolectric does not deliver results between activities, so the finished search screen's
        // result code and intent are handed to the map by hand.
        shadowOf(map).receiveResult(ask, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        waitClock("people there", () -> people(map).size() == 1);
        assertEquals(Arrays.asList(there), people(map));

        Screens.click(map, R.id.img_search);
        search = (PoiSearchActivity) Screens.follow();
        RecyclerView history = search.findViewById(R.id.recycleView);
        // On the second opening the list shows history: the place picked earlier is its only item.
        assertEquals(1, history.getAdapter().getItemCount());
        assertTrue(Screens.texts(search).contains("三里屯太古里"));
        Screens.type(search, R.id.searchText, "火星");
        // A query with no tips empties the list; clearing the text brings the one history item
        // back.
        Screens.waitFor("no tips", () -> history.getAdapter().getItemCount() == 0);
        Screens.type(search, R.id.searchText, "");
        assertEquals(1, history.getAdapter().getItemCount());
        // btn_clear deletes the history, and the empty view shows again.
        Screens.click(search, R.id.btn_clear);
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_nodata).getVisibility());
    }

    /** How many labels the open label dialog shows as marked. */
    private int marked() {
        // Counts the children of labelView whose selected state is set. It reads the latest
        // dialog, so call it while the edit dialog is open.
        ViewGroup labels = ShadowDialog.getLatestDialog().findViewById(R.id.labelView);
        int n = 0;
        for (int i = 0; i < labels.getChildCount(); i++) {
            n += labels.getChildAt(i).isSelected() ? 1 : 0;
        }
        return n;
    }

    @Test
    public void meetPreferencesAndMyLabelsAreKeptAfterReopening() throws Exception {
        String me = loginReady("13800000041");
        MainActivity map = openMap();
        // Waits until the stored sex reads 1, the value loginReady set; 0 is the default when
        // nothing is stored yet.
        Screens.waitFor("profile stored", () -> (int) SPUtils.getInstance(map).get(Constant.USER_SEX, 0) == 1);
        Screens.click(map, R.id.img_dingyu);
        Intent open = Screens.nextStarted();
        // open is kept so the same intent can start the screen again later and check what was
        // saved.
        ExpectMeetActivity meet = (ExpectMeetActivity) Screens.follow(open);
        RecyclerView list = meet.findViewById(R.id.recycleView);
        // Ten label groups are expected both before and after switching to men.
        waitClock("label groups", () -> list.getAdapter().getItemCount() == 10);
        Screens.settle();
        Screens.click(meet, R.id.radioButton_Boy);
        waitClock("men's labels", () -> list.getAdapter().getItemCount() == 10);
        Screens.settle();
        tap(row(meet, list, 0).findViewById(R.id.img_edit_ta));
        // Group 0 gets label index 1 first. The loop then reopens all ten groups, expects one
        // marked label only in group 0, and picks index 0 in each.
        pickInDialog(1);
        for (int i = 0; i < 10; i++) {
            tap(row(meet, list, i).findViewById(R.id.img_edit_ta));
            // a group with nothing chosen opens with nothing marked
            assertEquals(i == 0 ? 1 : 0, marked());
            pickInDialog(0);
        }
        dragHighToEnd(meet.findViewById(R.id.rangeSeek_age));
        assertEquals("18-60", ((android.widget.TextView) meet.findViewById(R.id.tv_age)).getText().toString());
        // The screen saves, then finishes, then is started again from the same intent to read back
        // the stored state.
        Screens.click(meet, R.id.tv_save);
        Screens.settle();
        meet.finish();

        ExpectMeetActivity again = (ExpectMeetActivity) Screens.follow(open);
        RecyclerView list2 = again.findViewById(R.id.recycleView);
        waitClock("label groups", () -> list2.getAdapter().getItemCount() == 10);
        Screens.settle();
        List<String> texts = Screens.texts(again);
        assertTrue(texts.contains("18-60"));
        assertTrue(texts.contains("期待TA的外貌"));
        assertTrue(texts.contains("帅气"));
        assertTrue(texts.contains("我的外貌"));
        assertTrue(texts.contains("阳光"));
        // saved as "wants men", it saves again as men without a touch
        Screens.click(again, R.id.tv_save);
        Screens.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The backend is asked directly with mySex 1 and meetSex 1, and the first entry of its
        // data must have sex 1.
        assertEquals(1, backend.call("/meet", 106, new JSONObject().put("userid", me).put("mySex", 1).put("meetSex", 1))
                .getJSONArray("data").getJSONObject(0).getInt("sex"));
    }

    @Test
    public void olderLabelTabsSaveWantedAndOwnLabels() throws Exception {
        String me = loginReady("13800000051");
        // The older screen holds two tabs in a ViewPager: page 0 holds wanted labels and page 1
        // holds the user's own labels.
        ExpectMainActivity tabs = Screens.start(ExpectMainActivity.class);
        ViewPager pager = tabs.findViewById(R.id.viewPage);
        RecyclerView wanted = ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.recycleView);
        // The adapter is set only once the groups arrive, so it is checked for null first; five
        // groups are expected.
        waitClock("wanted groups", () -> wanted.getAdapter() != null && wanted.getAdapter().getItemCount() == 5);
        Screens.settle();
        tap(row(tabs, wanted, 0).findViewById(R.id.img_edit_ta));
        Intent edit = Screens.nextStarted();
        Activity editTa = Screens.follow(edit);
        RecyclerView groups = editTa.findViewById(R.id.recycleView);
        tap(((ViewGroup) row(editTa, groups, 0).findViewById(R.id.labelView)).getChildAt(0));
        // The back key saves and finishes the edit screen. Its result is then handed to the tabs
        // by hand, and they reload and show the picked label.
        editTa.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.waitFor("saved", editTa::isFinishing);
        shadowOf(tabs).receiveResult(edit, shadowOf(editTa).getResultCode(), shadowOf(editTa).getResultIntent());
        waitClock("reloaded", () -> Screens.texts(tabs).contains("可爱"));
        // The age range changes on page 0 but is saved only when the tabs screen is left, which is
        // checked at the end.
        dragHighToEnd(pager.getChildAt(0).findViewById(R.id.rangeSeek_age));

        pager.setCurrentItem(1);
        Screens.idle();
        RecyclerView mine = ((ViewGroup) pager.getChildAt(1)).findViewById(R.id.recycleView);
        waitClock("my groups", () -> mine.getAdapter().getItemCount() == 5);
        tap(row(tabs, mine, 0).findViewById(R.id.img_edit_ta));
        edit = Screens.nextStarted();
        Activity editMy = Screens.follow(edit);
        groups = editMy.findViewById(R.id.recycleView);
        tap(((ViewGroup) row(editMy, groups, 0).findViewById(R.id.labelView)).getChildAt(0));
        editMy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.waitFor("saved", editMy::isFinishing);
        shadowOf(tabs).receiveResult(edit, shadowOf(editMy).getResultCode(), shadowOf(editMy).getResultIntent());
        waitClock("reloaded", () -> Screens.texts(tabs).contains("阳光"));
        // back saves the changed age range, within 18-60
        Screens.click(tabs, R.id.rl_left);
        Screens.waitFor("saved", tabs::isFinishing);
        // Reads the stored preferences straight from the backend, so the check does not depend on
        // any screen.
        JSONObject saved = backend.call("/meet", 103, new JSONObject().put("userid", me).put("sex", 2))
                .getJSONArray("data").getJSONObject(0);
        // Joining ageMin and ageMax as text gives the same 18-60 form the screen shows.
        assertEquals("18-60", saved.getInt("ageMin") + "-" + saved.getInt("ageMax"));
    }

    @Test
    public void anotherUsersLabelsShowWithTheMatch() throws Exception {
        String other = Screens.login(backend, "13800000062");
        backend.call("/users", 101, new JSONObject().put("userid", other).put("nickname", "小红").put("sex", 2));
        // The other user saves labels [104, 201] and the viewer saves [104, 202]; the page is
        // expected to show the other user's labels.
        backend.call("/meet", 102, new JSONObject().put("userid", other).put("labs", new JSONArray("[104, 201]")));
        String me = loginReady("13800000061");
        backend.call("/meet", 104, new JSONObject().put("userid", me).put("labs", new JSONArray("[104, 202]")));
        // The target is built as JSON and read by Gson, so only the given fields are set: an empty
        // avatar and a match of 50.
        DingUserBean.TagUserBean target = new Gson().fromJson(new JSONObject().put("userid", other).put("nickname", "小红")
                .put("avatar", "").put("match", 50).toString(), DingUserBean.TagUserBean.class);
        // type is set to 1 here; the notice tests expect 0 when opened from a ding and 1 when
        // opened from a meet notice.
        Intent intent = new Intent(Screens.app(), TaLabelActivity.class).putExtra("target_user", target).putExtra("type", 1);
        TaLabelActivity ta = Screens.start(TaLabelActivity.class, intent);
        RecyclerView list = ta.findViewById(R.id.recycleView);
        Screens.waitFor("labels", () -> list.getAdapter().getItemCount() == 5);
        List<String> texts = Screens.texts(ta);
        // A match of 50 is expected to show as 匹配度 50%, next to the group titles and labels.
        assertTrue(texts.containsAll(Arrays.asList("小红", "匹配度 50%", "外貌", "可爱", "性格", "温柔")));
    }
}
