/*
 * Exercises the messaging screens under Robolectric against the backend inherited from JobsTest.
 * Two users register; one acts through the backend or a simulated IM delivery, and the test then
 * switches to the other with Screens.login to check conversation lists, chats, dings and notices.
 * Lists are measured and laid out at 1080 by 1920 before they are read, because rows exist only
 * after layout. Helpers also read the recorded intent queue, the latest dialog and the latest
 * popup. Some tests recreate, restart or destroy activities to check that notices are still stored
 * and listed once.
 */
package com.welmetro.dy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;

import com.hyphenate.chat.EMImServer;
import com.hyphenate.chat.EMMessage;
import com.welmetro.dy.activity.TaLabelActivity;
import com.welmetro.dy.activity.UserInfoDetailActivity;
import com.welmetro.dy.activity.VipCenterActivity;
import com.welmetro.dy.activity.DongTaiDetailActivity;
import com.welmetro.dy.activity.ui.ChatActivity;
import com.welmetro.dy.activity.ui.ChatSettingActivity;
import com.welmetro.dy.activity.ui.ConversationActivity;
import com.welmetro.dy.activity.ui.DingNotifyActivity;
import com.welmetro.dy.activity.ui.DingSystemActivity;
import com.welmetro.dy.activity.ui.MeetNotifyActivity;
import com.welmetro.dy.activity.ui.MyFriendsActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.dao.DingDataDaoUtis;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.view.friendscircle.DingBuyDialog;
import com.welmetro.dy.view.friendscircle.DingInputDialog;
import com.welmetro.dy.view.friendscircle.DingLockDialog;
import com.welmetro.dy.view.friendscircle.DingNoVipDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import backend.Paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Conversations, chat, dings and notices, and the banned-account command. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends JobsTest {

    /** Registers through the login screen; the nickname is set as the user's own client would. */
    private String register(String phone, String nick) throws Exception {
        String id = Screens.login(backend, phone);
        // Sex and age are set along with the nickname. Tests usually register the user they drive
        // last.
        backend.call("/users", 101, new JSONObject().put("userid", id).put("nickname", nick).put("sex", 1).put("age", 25));
        return id;
    }

    private void ding(String from, String to, String tip) throws Exception {
        // Sends a ding as from_userid would. tipMessage is the remark that notice rows show after
        // 备注：.
        backend.call("/easemob", 101, new JSONObject().put("from_userid", from).put("to_userid", to).put("tipMessage", tip));
    }

    /** A text from another user's phone, delivered by the IM server. */
    private void text(String from, String to, String content) {
        // The message is created as sent to 'to', then its sender is set to 'from'. deliver hands
        // it to the IM side, and idle lets the listeners run.
        EMMessage message = EMMessage.createTxtSendMessage(content, to);
        message.setFrom(from);
        EMImServer.deliver(message);
        Screens.idle();
    }

    /** The texts a view shows after a layout pass. */
    private static List<String> shown(View view) {
        Screens.idle(50);
        // Lists create their rows only during layout, so a fixed measure and layout pass comes
        // before the texts are read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return Screens.texts(view);
    }

    private static View row(RecyclerView list, int position) {
        shown(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Fails with the missing position named, instead of a NullPointerException on itemView.
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The last started activity of this class (earlier ones are dropped). */
    private static Intent opened(Class<?> cls) {
        Intent found = null;
        // Empties the whole queue and keeps the last match. Intents for other classes are
        // discarded, and intents without a component are skipped.
        for (Intent next = Screens.nextStarted(); next != null; next = Screens.nextStarted()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                found = next;
            }
        }
        assertNotNull(cls.getSimpleName() + " was not opened", found);
        return found;
    }

    private static Dialog dialog(Class<? extends Dialog> cls) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, so an earlier dialog of the same class that is still
        // showing does not count.
        assertTrue(cls.getSimpleName() + " not shown", cls.isInstance(dialog) && dialog.isShowing());
        return dialog;
    }

    private static void popupClick(int id) {
        PopupWindow popup = shadowOf(Screens.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The click goes straight to performClick on a view inside the popup's content.
        popup.getContentView().findViewById(id).performClick();
        Screens.idle();
    }

    /** The messages tab of the main shell, with its conversation list. */
    private ListView messagesTab() {
        // Each call starts a new shell before switching to the messages tab.
        MainActivityTwo main = Screens.start(MainActivityTwo.class);
        Screens.click(main, R.id.radioMess);
        return main.findViewById(android.R.id.list);
    }

    private void openConversation(ListView list, String id) {
        shown(list);
        // The child index is used as the item position, so this relies on the list showing its
        // first row at the top, as it does after shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(id)) {
                shadowOf(list).performItemClick(i);
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("no conversation " + id);
    }

    private boolean friends(String a, String b) throws Exception {
        // Searches the JSON text for the quoted id, so one id cannot match inside a longer one.
        return backend.call("/easemob", 100, new JSONObject().put("userid", a)).getJSONArray("data").toString().contains("\"" + b + "\"");
    }

    @Test
    public void conversationListShowsNoticesAndChatsAndOpensThem() throws Exception {
        String other = register("13800000002", "小红");
        String me = register("13800000001", "小明");
        // The ding arrives before the tab opens, so the list shows the D_NOTIFY row with the
        // remark.
        ding(other, me, "我是小红");
        ListView list = messagesTab();
        assertTrue(shown(list).containsAll(Arrays.asList(Constant.D_NOTIFY, "我是小红")));
        // A text arriving while the list is open must show without reopening it.
        text(other, me, "在吗");
        assertTrue(shown(list).contains("在吗"));
        openConversation(list, Constant.D_NOTIFY);
        assertEquals(Constant.D_NOTIFY, opened(DingNotifyActivity.class).getStringExtra("to_chatname"));
        openConversation(list, other);
        assertEquals(other, opened(ChatActivity.class).getStringExtra("userId"));

        ActivityController<ConversationActivity> conversations = Robolectric.buildActivity(ConversationActivity.class).setup();
        // turning the phone recreates the screen: the restored list is the one shown, and its rows open
        conversations.recreate();
        Screens.idle();
        // One child in ll_container shows that the recreated screen holds one list, not a restored
        // one plus a new one.
        assertEquals(1, ((ViewGroup) conversations.get().findViewById(R.id.ll_container)).getChildCount());
        ListView restored = conversations.get().findViewById(android.R.id.list);
        assertTrue(shown(restored).contains("在吗"));
        openConversation(restored, other);
        assertEquals(other, opened(ChatActivity.class).getStringExtra("userId"));
        Screens.click(conversations.get(), R.id.tv_txl);
        opened(MyFriendsActivity.class);
    }

    @Test
    public void friendsChatBothWaysAndTheSettingsAct() throws Exception {
        String b = register("13800000002", "小红");
        String a = register("13800000001", "小明");
        ding(a, b, "");
        // b answers the ding through the backend, so the two start as friends; the blacklist later
        // undoes that.
        backend.call("/easemob", 102, new JSONObject().put("from_userid", b).put("to_userid", a));
        Activity card = Screens.start(UserInfoDetailActivity.class, new Intent(Screens.app(), UserInfoDetailActivity.class).putExtra("user_id", b));
        Screens.waitFor("card", () -> Screens.texts(card).contains("小红"));
        Screens.click(card, R.id.img_ding_d);
        // Between friends, img_ding_d opens the chat directly.
        Activity chat = Screens.follow(opened(ChatActivity.class));
        Screens.type(chat, R.id.edit_content, "你好");
        Screens.click(chat, R.id.btn_send);
        assertTrue(shown(chat.findViewById(R.id.recycleView)).contains("你好"));

        // From here on, newly opened screens act as b.
        Screens.login(backend, "13800000002");
        openConversation(messagesTab(), a);
        Activity chatB = Screens.follow(opened(ChatActivity.class));
        assertTrue(shown(chatB.findViewById(R.id.recycleView)).contains("你好"));
        Screens.type(chatB, R.id.edit_content, "你好呀");
        Screens.click(chatB, R.id.btn_send);
        // a's text arrives through the IM side while b's chat is open.
        text(a, b, "周末有空吗");
        assertTrue(shown(chatB.findViewById(R.id.recycleView)).containsAll(Arrays.asList("你好", "你好呀", "周末有空吗")));

        Screens.login(backend, "13800000001");
        chat = Screens.start(ChatActivity.class, new Intent(Screens.app(), ChatActivity.class).putExtra("userId", b));
        assertTrue(shown(chat.findViewById(R.id.recycleView)).contains("你好呀"));
        Screens.click(chat, R.id.img_setting);
        Activity settings = Screens.follow(opened(ChatSettingActivity.class));
        // The add-friend row is hidden because the two are already friends.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_applay_friends).getVisibility());
        Screens.click(settings, R.id.rl_clear_history);
        dialog(Dialog.class).findViewById(R.id.btn_confirm).performClick();
        ((Switch) settings.findViewById(R.id.switch_join_black)).setChecked(true);
        // The blacklist reaches the server asynchronously, so a's list is polled until it has one
        // entry.
        Screens.waitFor("blacklist", () -> backend.call("/easemob", 107, new JSONObject().put("userid", a))
                .getJSONArray("data").length() == 1);
        assertFalse(friends(b, a));
        Activity cleared = Screens.start(ChatActivity.class, new Intent(Screens.app(), ChatActivity.class).putExtra("userId", b));
        // A fresh chat after the history was cleared has no items.
        assertEquals(0, ((RecyclerView) cleared.findViewById(R.id.recycleView)).getAdapter().getItemCount());
    }

    @Test
    public void withoutVipOneDingADayThenTheBuyDialog() throws Exception {
        String b = register("13800000002", "小红");
        register("13800000001", "小明");
        Screens.login(backend, "13800000001");
        Activity card = Screens.start(UserInfoDetailActivity.class, new Intent(Screens.app(), UserInfoDetailActivity.class).putExtra("user_id", b));
        Screens.waitFor("card", () -> Screens.texts(card).contains("小红"));
        Screens.click(card, R.id.img_ding_d);
        // Without VIP, the first ding goes through a notice dialog, then an input dialog prefilled
        // with 我是 and the nickname.
        dialog(DingNoVipDialog.class).findViewById(R.id.btn_confirm).performClick();
        Dialog input = dialog(DingInputDialog.class);
        assertEquals("我是小明", ((EditText) input.findViewById(R.id.edit_input)).getText().toString());
        ((EditText) input.findViewById(R.id.edit_input)).setText("我是小明，想认识你");
        input.findViewById(R.id.btn_confirm).performClick();
        // A non-empty DING_TIME in preferences marks that the day's ding was sent.
        Screens.waitFor("ding sent", () -> !"".equals(SPUtils.get(Constant.DING_TIME, "")));

        Screens.click(card, R.id.img_ding_d);
        // A second ding the same day shows the buy dialog instead, and its confirm opens the VIP
        // centre.
        dialog(DingBuyDialog.class).findViewById(R.id.btn_confirm).performClick();
        opened(VipCenterActivity.class);

        Screens.login(backend, "13800000002");
        Activity notices = Screens.start(DingNotifyActivity.class, new Intent(Screens.app(), DingNotifyActivity.class).putExtra("to_chatname", Constant.D_NOTIFY));
        assertTrue(shown(notices.findViewById(R.id.recycler_view)).contains("备注：我是小明，想认识你"));
    }

    @Test
    public void vipDingsFromAMomentDetailStraightAway() throws Exception {
        String b = register("13800000002", "小红");
        String a = register("13800000001", "小明");
        // The new moment's id comes from the first entry of the backend's reply.
        int post = backend.call("/dyc", 103, new JSONObject().put("userid", b).put("type", 1).put("content", "周末去爬山").put("res", "[]"))
                .getJSONArray("data").getJSONObject(0).getInt("id");
        Paid.setVip(backend, a, 30);
        Screens.login(backend, "13800000001");
        Activity detail = Screens.start(DongTaiDetailActivity.class, new Intent(Screens.app(), DongTaiDetailActivity.class).putExtra("dt_id", post));
        RecyclerView list = detail.findViewById(R.id.recycleView);
        Screens.waitFor("moment", () -> shown(list).contains("周末去爬山"));
        // With VIP, the ding button on the moment's first row goes straight to the input dialog.
        row(list, 0).findViewById(R.id.img_im_meet).performClick();
        Screens.idle();
        Dialog input = dialog(DingInputDialog.class);
        input.findViewById(R.id.btn_confirm).performClick();
        // DING_NUM counts sent dings and reads 1 after this one; the default remark stays
        // unchanged for b to see.
        Screens.waitFor("ding sent", () -> (int) SPUtils.get(Constant.DING_NUM, 0) == 1);

        Screens.login(backend, "13800000002");
        Activity notices = Screens.start(DingNotifyActivity.class, new Intent(Screens.app(), DingNotifyActivity.class).putExtra("to_chatname", Constant.D_NOTIFY));
        assertTrue(shown(notices.findViewById(R.id.recycler_view)).contains("备注：我是小明"));
    }

    @Test
    public void acceptingADingMakesFriendsAndTellsTheSender() throws Exception {
        String b = register("13800000002", "小红");
        String a = register("13800000001", "小明");
        ding(a, b, "我是小明");
        Screens.login(backend, "13800000002");
        openConversation(messagesTab(), Constant.D_NOTIFY);
        Activity notices = Screens.follow(opened(DingNotifyActivity.class));
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        assertTrue(shown(list).containsAll(Arrays.asList("小明", "备注：我是小明")));
        // A row has three targets: the head opens the profile card, the row opens the labels page
        // with type 0, and the three-dot button opens a popup.
        row(list, 0).findViewById(R.id.img_head).performClick();
        assertEquals(a, opened(UserInfoDetailActivity.class).getStringExtra("user_id"));
        row(list, 0).performClick();
        assertEquals(0, opened(TaLabelActivity.class).getIntExtra("type", -1));
        row(list, 0).findViewById(R.id.img_three_dian).performClick();
        popupClick(R.id.btn_pass);
        // Accepting removes the row, and afterwards each user is on the other's friend list.
        Screens.waitFor("handled", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(friends(a, b) && friends(b, a));

        Screens.login(backend, "13800000001");
        Activity answers = Screens.start(DingNotifyActivity.class, new Intent(Screens.app(), DingNotifyActivity.class).putExtra("to_chatname", Constant.D_NOTIFY));
        // The sender sees the answer 已同意 in their own notices.
        assertTrue(shown(answers.findViewById(R.id.recycler_view)).containsAll(Arrays.asList("小红", "已同意")));
    }

    @Test
    public void refusingADingMakesNoFriends() throws Exception {
        String b = register("13800000002", "小红");
        String a = register("13800000001", "小明");
        ding(a, b, "我是小明");
        Screens.login(backend, "13800000002");
        Activity notices = Screens.start(DingNotifyActivity.class, new Intent(Screens.app(), DingNotifyActivity.class).putExtra("to_chatname", Constant.D_NOTIFY));
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        row(list, 0).findViewById(R.id.img_three_dian).performClick();
        popupClick(R.id.btn_jujue);
        Screens.waitFor("handled", () -> list.getAdapter().getItemCount() == 0);
        // Refusing also removes the row but creates no friendship, and the sender sees 已拒绝.
        assertFalse(friends(b, a));
        Screens.login(backend, "13800000001");
        Activity answers = Screens.start(DingNotifyActivity.class, new Intent(Screens.app(), DingNotifyActivity.class).putExtra("to_chatname", Constant.D_NOTIFY));
        assertTrue(shown(answers.findViewById(R.id.recycler_view)).contains("已拒绝"));
    }

    @Test
    public void meetNoticeForAMatchingUserCloseByStartsAChat() throws Exception {
        String a = register("13800000001", "小明");
        String b = register("13800000002", "小红");
        // a's meetLabs [202] is among b's myLabs, and b's meetLabs [201] is among a's myLabs, so
        // each wants a label the other has.
        backend.call("/meet", 107, new JSONObject().put("userid", a).put("myLabs", new JSONArray("[101,201]")).put("meetLabs", new JSONArray("[202]")));
        backend.call("/meet", 107, new JSONObject().put("userid", b).put("myLabs", new JSONArray("[202]")).put("meetLabs", new JSONArray("[201]")));
        backend.call("/users", 104, new JSONObject().put("userid", b).put("lat", 39.9087).put("lng", 116.3975));
        ListView list = messagesTab();
        // a reports a spot about 0.0013 degrees of latitude and 0.0015 of longitude from b,
        // roughly 190 m away, while the messages tab is open.
        backend.call("/users", 104, new JSONObject().put("userid", a).put("lat", 39.9100).put("lng", 116.3990));
        Screens.idle();
        openConversation(list, Constant.D_MEET_NOTIFY);
        Activity meet = Screens.follow(opened(MeetNotifyActivity.class));
        RecyclerView rows = meet.findViewById(R.id.recycler_view);
        assertTrue(shown(rows).containsAll(Arrays.asList("小明", "100%")));
        row(rows, 0).performClick();
        assertEquals(1, opened(TaLabelActivity.class).getIntExtra("type", -1));
        row(rows, 0).findViewById(R.id.img_three_dian).performClick();
        popupClick(R.id.btn_start_im);
        Intent chat = opened(ChatActivity.class);
        assertEquals(a, chat.getStringExtra("userId"));
        // The chat intent carries from_type 1 here; 0 is the default the test reads when the extra
        // is absent.
        assertEquals(1, chat.getIntExtra("from_type", 0));
    }

    @Test
    public void systemNoticesAreKeptAndListed() throws Exception {
        String me = register("13800000001", "小明");
        // Built through a controller so the shell can be recreated later in the test.
        ActivityController<MainActivityTwo> shell = Robolectric.buildActivity(MainActivityTwo.class).setup();
        Paid.setVip(backend, me, 30);
        Screens.idle();
        Screens.click(shell.get(), R.id.radioMess);
        openConversation(shell.get().findViewById(android.R.id.list), Constant.D_SYS);
        Activity system = Screens.follow(opened(DingSystemActivity.class));
        assertTrue(shown(system.findViewById(R.id.recycleView)).toString().contains("恭喜您成为VIP会员，有效期至"));
        // turning the phone recreates the shell: the next notice is still stored once, and the tab's one list opens it
        shell.recreate();
        Paid.setVip(backend, me, 60);
        Screens.idle();
        Screens.click(shell.get(), R.id.radioMess);
        // One child in ll_container shows that the recreated shell holds a single list.
        assertEquals(1, ((ViewGroup) shell.get().findViewById(R.id.ll_container)).getChildCount());
        openConversation(shell.get().findViewById(android.R.id.list), Constant.D_SYS);
        RecyclerView list = Screens.follow(opened(DingSystemActivity.class)).findViewById(R.id.recycleView);
        shown(list);
        // Two notices: one from each VIP grant, with neither stored twice.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void theMapScreenStoresANoticeOnceAfterItIsRecreated() throws Exception {
        String me = register("13800000001", "小明");
        ActivityController<MainActivity> map = Robolectric.buildActivity(MainActivity.class).setup();
        map.recreate();
        Paid.setVip(backend, me, 30);
        Screens.idle();
        // Reads the local database directly by user and D_SYS: after the recreate, the notice must
        // be stored exactly once.
        assertEquals(1, new DingDataDaoUtis(Screens.app()).queryEntityByQueryBuilder(me, Constant.D_SYS).size());
    }

    @Test
    public void anotherLoginAfterTheShellIsGoneReceivesMessages() throws Exception {
        String b = register("13800000002", "小红");
        String a = register("13800000001", "小明");
        ding(a, b, "我是小明");
        // The shell is created and fully destroyed before b logs in, and b must still receive the
        // ding and the text.
        Robolectric.buildActivity(MainActivityTwo.class).setup().pause().stop().destroy();
        Screens.login(backend, "13800000002");
        ListView list = messagesTab();
        assertTrue(shown(list).contains("我是小明"));
        text(a, b, "在吗");
        assertTrue(shown(list).contains("在吗"));
    }

    @Test
    public void aSystemNoticeRightAfterLoggingInFromTheShellIsListedOnce() throws Exception {
        ActivityController<MainActivityTwo> shell = Robolectric.buildActivity(MainActivityTwo.class).setup().pause().stop();
        String me = register("13800000001", "小明");
        // singleTask: the screen that ends a login brings the same shell back, here twice
        Intent back = new Intent(Screens.app(), MainActivityTwo.class);
        // The shell is restarted and handed the intent twice, then resumed, before the notice
        // arrives.
        shell.restart().newIntent(back).resume().pause().stop().restart().newIntent(back).resume();
        Paid.setVip(backend, me, 30);
        Screens.click(shell.get(), R.id.radioMess);
        openConversation(shell.get().findViewById(android.R.id.list), Constant.D_SYS);
        RecyclerView list = Screens.follow(opened(DingSystemActivity.class)).findViewById(R.id.recycleView);
        assertTrue(shown(list).toString().contains("恭喜您成为VIP会员，有效期至"));
        // Exactly one item, despite the two restarts.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void bannedAccountIsLoggedOutAndLocked() throws Exception {
        String me = register("13800000001", "小明");
        messagesTab();
        // Banning on the server while the tab is open must log the user out: IS_LOGIN reads false
        // and RegisterActivity opens, showing the lock dialog.
        backend.ban(me);
        Screens.idle();
        Intent register = opened(RegisterActivity.class);
        assertFalse((boolean) SPUtils.get(Constant.IS_LOGIN, false));
        Screens.follow(register);
        dialog(DingLockDialog.class);
    }
}
