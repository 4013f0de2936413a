/*
 * Drives the friend, blacklist and follow screens under Robolectric against the per-test backend
 * from JobsTest. Users and their relations are seeded with direct backend calls, and the test then
 * checks what the screens show and which screens they start. register, befriend and list write and
 * read backend state, while friendList and settingsFor open screens through the Screens helpers.
 * shown lays a view out at a fixed 1080x1920 so its rows exist before their texts are read, and
 * row and opened pick out one list row or one started intent from that output.
 */
package com.welmetro.dy;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.welmetro.dy.activity.BlackListActivity;
import com.welmetro.dy.activity.MindCenterActivity;
import com.welmetro.dy.activity.MyCenterActivity;
import com.welmetro.dy.activity.UserDetailSettingActivity;
import com.welmetro.dy.activity.UserInfoDetailActivity;
import com.welmetro.dy.activity.ui.MyFriendsActivity;
import com.welmetro.dy.childfragment.FansFragment;
import com.welmetro.dy.childfragment.FollowFragment;
import com.welmetro.dy.fragment.NaviMindFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friends, blacklist, following and fans. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest extends JobsTest {

    /** Registers through the login screen; the nickname is set as the user's own client would. */
    private String register(String phone, String nick) throws Exception {
        // Screens.login goes through the login screen and answers the new user id. The nickname,
        // sex and age are written by a separate call, and the blacklist test later expects age 25
        // and the boy badge from these values.
        String id = Screens.login(backend, phone);
        backend.call("/users", 101, new JSONObject().put("userid", id).put("nickname", nick).put("sex", 1).put("age", 25));
        return id;
    }

    /** A ding from the other user, accepted by me. */
    private void befriend(String me, String other) throws Exception {
        // The first call carries the other user as sender and me as receiver, with an empty tip
        // message. The second call runs the reverse way, matching a request followed by its
        // acceptance.
        backend.call("/easemob", 101, new JSONObject().put("from_userid", other).put("to_userid", me).put("tipMessage", ""));
        backend.call("/easemob", 102, new JSONObject().put("from_userid", me).put("to_userid", other));
    }

    private String list(int action, String userid) throws Exception {
        // Answers the data array for the given action as JSON text, so callers test membership by
        // substring, such as a quoted user id or a nickname. An empty list reads as "[]".
        return backend.call("/easemob", action, new JSONObject().put("userid", userid)).getJSONArray("data").toString();
    }

    /** The texts a view shows after a layout pass. */
    private static List<String> shown(View view) {
        // Lets pending work run through Screens.idle before measuring and laying out at a fixed
        // size. Without the layout pass the RecyclerView need not have any child rows for
        // Screens.texts to read.
        Screens.idle(50);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return Screens.texts(view);
    }

    /** The row of the list showing this text. */
    private static View row(RecyclerView list, String text) {
        // Lays the list out first so its children exist. Only rows that fit in the 1920-pixel
        // height are searched, so a row further down ends in the AssertionError below.
        shown(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The last started activity of this class (earlier ones are dropped). */
    private static Intent opened(Class<?> cls) {
        Intent found = null;
        // Drains every started intent queued so far and keeps the last one whose component names
        // cls. Intents for other screens are consumed as well, so a later call will not see them.
        for (Intent next = Screens.nextStarted(); next != null; next = Screens.nextStarted()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                found = next;
            }
        }
        // Fails the test when nothing matched, instead of handing null to the caller.
        assertNotNull(cls.getSimpleName() + " was not opened", found);
        return found;
    }

    private Activity friendList() throws Exception {
        // Reaches the friend list as a user would: the messages tab, then the friends entry. It
        // then follows the started MyFriendsActivity intent and settles it before the list is
        // read.
        MainActivityTwo main = Screens.start(MainActivityTwo.class);
        Screens.click(main, R.id.radioMess);
        Screens.click(main, R.id.tv_friends);
        Activity friends = Screens.follow(opened(MyFriendsActivity.class));
        Screens.settle();
        return friends;
    }

    private static RecyclerView indexList(Activity friends) {
        // The cast assumes the layout's first child is the RecyclerView that holds both the
        // initial headers and the names.
        return (RecyclerView) ((ViewGroup) friends.findViewById(R.id.indexableLayout)).getChildAt(0);
    }

    private Activity settingsFor(String other) throws Exception {
        // Opens the other user's card by its user_id extra, taps rl_jubao and follows the settings
        // screen that tap starts. Both the delete test and the blacklist test begin from there.
        Activity card = Screens.start(UserInfoDetailActivity.class, new Intent(Screens.app(), UserInfoDetailActivity.class).putExtra("user_id", other));
        Screens.settle();
        Screens.click(card, R.id.rl_jubao);
        return Screens.follow(opened(UserDetailSettingActivity.class));
    }

    @Test
    public void friendsAreGroupedByInitialAndFoundByTyping() throws Exception {
        // The friends are registered in an order that differs from the expected alphabetical one.
        // The sorted order asserted below must therefore come from the screen itself.
        String zhang = register("13800000002", "张三");
        String li = register("13800000003", "李四");
        String wang = register("13800000004", "王五");
        String me = register("13800000001", "小明");
        for (String other : new String[]{zhang, li, wang}) {
            befriend(me, other);
        }
        Activity friends = friendList();
        // Each group shows its initial letter followed by its names: one header and one name per
        // friend here, so six texts for three friends.
        assertEquals(Arrays.asList("L", "李四", "W", "王五", "Z", "张三"), shown(indexList(friends)));
        row(indexList(friends), "王五").performClick();
        assertEquals(wang, opened(UserInfoDetailActivity.class).getStringExtra("user_id"));

        SearchView search = friends.findViewById(R.id.searchview);
        // The second argument false sets the query without submitting it. The filtered results
        // appear in a separate recycleView, not in the index list.
        search.setQuery("王", false);
        Screens.idle();
        RecyclerView results = friends.findViewById(R.id.recycleView);
        assertEquals(Arrays.asList("王五"), shown(results));
        row(results, "王五").performClick();
        assertEquals(wang, opened(UserInfoDetailActivity.class).getStringExtra("user_id"));

        // A query matching no friend empties the results adapter and makes tv_nodata visible.
        search.setQuery("赵", false);
        Screens.idle();
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, friends.findViewById(R.id.tv_nodata).getVisibility());
    }

    @Test
    public void deletingAFriendTakesThemOffBothLists() throws Exception {
        String li = register("13800000003", "李四");
        String wang = register("13800000004", "王五");
        String me = register("13800000001", "小明");
        befriend(me, li);
        befriend(me, wang);
        Activity settings = settingsFor(wang);
        // Deleting needs a confirmation in a popup. The settings screen finishes once the deletion
        // has gone through, and the wait relies on that.
        Screens.click(settings, R.id.tv_delete_friend);
        PopupWindow confirm = shadowOf(Screens.app()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.btn_confirm).performClick();
        Screens.waitFor("deleted", settings::isFinishing);
        // The other side's action-100 list must no longer hold my id. The quotes stop my id from
        // matching inside a longer one.
        assertFalse(list(100, wang).contains("\"" + me + "\""));
        // A newly opened friend list must still show the remaining friend and no longer show the
        // deleted one.
        List<String> shown = shown(indexList(friendList()));
        assertTrue(shown.toString(), shown.contains("李四") && !shown.contains("王五"));
    }

    @Test
    public void blacklistFromTheUserSettingsAndRemoveFromMyCenter() throws Exception {
        String wang = register("13800000004", "王五");
        String me = register("13800000001", "小明");
        Activity settings = settingsFor(wang);
        Switch black = settings.findViewById(R.id.switch_join_black);
        // Turning the switch on blacklists the user. The wait polls my action-107 list until it
        // holds the nickname, and the switch must still be on afterwards.
        black.setChecked(true);
        Screens.waitFor("blacklisted", () -> list(107, me).contains("王五"));
        assertTrue(black.isChecked());

        // The settings screen is opened for an id the test never registered. There the blacklist
        // request fails, and the switch is expected to turn itself back off.
        Activity unknown = Screens.start(UserDetailSettingActivity.class, new Intent(Screens.app(), UserDetailSettingActivity.class).putExtra("tag_user_id", "99999"));
        Switch failing = unknown.findViewById(R.id.switch_join_black);
        failing.setChecked(true);
        Screens.waitFor("unchecked", () -> !failing.isChecked());

        Activity center = Screens.start(MyCenterActivity.class);
        Screens.click(center, R.id.rl_hmd);
        Activity blackList = Screens.follow(opened(BlackListActivity.class));
        Screens.settle();
        RecyclerView rows = blackList.findViewById(R.id.recycleView);
        // The age badge shows the 25 set in register, on the drawable the test expects for sex 1.
        TextView age = row(rows, "王五").findViewById(R.id.tv_age);
        assertEquals("25", age.getText().toString());
        assertEquals(R.drawable.shape_boy_age, shadowOf(age.getBackground()).getCreatedFromResId());
        // Tapping the row opens a confirmation dialog. After confirming, the adapter empties,
        // tv_nodata shows and the backend list reads "[]".
        row(rows, "王五").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Screens.waitFor("removed", () -> rows.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, blackList.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals("[]", list(107, me));
    }

    @Test
    public void mineTabListsFollowedUsersAndFans() throws Exception {
        String idol = register("13800000002", "偶像");
        String fan = register("13800000003", "粉丝甲");
        String me = register("13800000001", "小明");
        backend.call("/users", 108, new JSONObject().put("userid", me).put("taguserid", idol));
        backend.call("/users", 108, new JSONObject().put("userid", fan).put("taguserid", me));
        MainActivityTwo main = Screens.start(MainActivityTwo.class);
        Screens.click(main, R.id.radioMind);
        // child finds the fragment either among the activity's own fragments or among those nested
        // in NaviMindFragment.
        Fragment follow = child(main, FollowFragment.class);
        // Screens.idle(1600) lets the load run. The wait then keeps laying the fragment out until
        // the name appears.
        Screens.idle(1600);
        Screens.waitFor("followed", () -> shown(follow.getView()).contains("偶像"));
        row((RecyclerView) follow.getView().findViewById(R.id.recycleView), "偶像").performClick();
        assertEquals(idol, opened(MindCenterActivity.class).getStringExtra("user_id"));

        ((TabLayout) child(main, NaviMindFragment.class).getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        // FansFragment is looked up only after the second tab has been selected.
        Fragment fans = child(main, FansFragment.class);
        Screens.idle(1600);
        Screens.waitFor("fans", () -> shown(fans.getView()).contains("粉丝甲"));
        row((RecyclerView) fans.getView().findViewById(R.id.recycleView), "粉丝甲").performClick();
        assertEquals(fan, opened(MindCenterActivity.class).getStringExtra("user_id"));
    }

    private static Fragment child(MainActivityTwo main, Class<? extends Fragment> cls) {
        // Checks each top-level fragment first, then looks into child fragments, but only inside
        // NaviMindFragment. The first match wins, and finding none fails the test rather than
        // returning null.
        for (Fragment navi : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(navi)) {
                return navi;
            }
            if (navi instanceof NaviMindFragment) {
                for (Fragment fragment : navi.getChildFragmentManager().getFragments()) {
                    if (cls.isInstance(fragment)) {
                        return fragment;
                    }
                }
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
