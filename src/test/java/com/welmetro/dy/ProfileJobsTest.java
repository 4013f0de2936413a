/*
 * Robolectric tests for the profile side of the app: editing a profile, following, privacy, likes
 * and comments on another user's card, the settings on the my-center screen, real-name submission,
 * changing the bound phone and logging out. Each test creates its users through user(), which logs
 * in, writes a finished profile with /users 101 and logs in again. When a test needs to act as
 * someone else, it logs in with the other phone. Screens are driven through the Screens helpers,
 * and popups, dialogs and started intents are answered through Robolectric shadows. Results are
 * checked both on screen and in the backend record read by stored().
 */
package com.welmetro.dy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.hyphenate.chat.EMClient;
import com.welmetro.dy.activity.BindPhoneOneActivity;
import com.welmetro.dy.activity.BindPhoneTwoActivity;
import com.welmetro.dy.activity.MindCenterActivity;
import com.welmetro.dy.activity.MyCenterActivity;
import com.welmetro.dy.activity.RealNameActivity;
import com.welmetro.dy.activity.RealNameDoActivity;
import com.welmetro.dy.activity.UpdateUserInfoActivity;
import com.welmetro.dy.activity.UserDetailSettingActivity;
import com.welmetro.dy.activity.UserInfoDetailActivity;
import com.welmetro.dy.activity.ui.ChatActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.Paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profiles, my center, phone binding, log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends JobsTest {

    /**
     * Clears Glide's static instances before every test, so the next Glide use builds a fresh one.
     */
    @Before
    public void setUp() throws Exception {
        // each test is a new device: Glide's singletons would keep an earlier test's cache folder
        for (Field field : new Field[]{Glide.class.getDeclaredField("glide"), DiskLruCacheWrapper.class.getDeclaredField("wrapper")}) {
            // Both fields are private static, so they need setAccessible and are set with a null
            // target.
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** A user who finished the first-run profile, logged in on this device. */
    private String user(String phone, String nickname, int sex) throws Exception {
        // The profile values written here (height 170, weight 60) are what later tests expect to
        // see as "170CM" and "170CM/60KG".
        String id = Screens.login(backend, phone);
        backend.call("/users", 101, new JSONObject().put("userid", id).put("nickname", nickname).put("sex", sex)
                .put("age", 24).put("height", 170).put("weight", 60).put("avatar", backend.url() + "/pic/logo.png"));
        // Logs in a second time, after the profile has been written, and returns that login's
        // result. Callers use it as the user id.
        return Screens.login(backend, phone);
    }

    private JSONObject stored(String id) throws Exception {
        // Reads the user's backend record as the first element of the data array.
        return backend.call("/users", 100, new JSONObject().put("userid", id)).getJSONArray("data").getJSONObject(0);
    }

    /** The mine tab of the main shell. */
    private MainActivityTwo mineTab() {
        MainActivityTwo main = Screens.start(MainActivityTwo.class);
        ((RadioButton) main.findViewById(R.id.radioMind)).performClick();
        Screens.idle();
        return main;
    }

    private MyCenterActivity myCenter() throws Exception {
        // tv_setting on the mine tab opens MyCenterActivity, which follow() then starts.
        Screens.click(mineTab(), R.id.tv_setting);
        return (MyCenterActivity) Screens.follow();
    }

    private View popup() {
        // Takes the most recent popup and fails unless it is still showing.
        PopupWindow window = shadowOf(Screens.app()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    private void clickIn(View root, int id) {
        root.findViewById(id).performClick();
        // Idles after the click so the handlers it posts have run before the test checks anything.
        Screens.idle();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for a TextView whose text matches exactly. When clickable is true, the
     * view must also be clickable. Returns the first match, or null.
     */
    private View textView(View root, String text, boolean clickable) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && (!clickable || root.isClickable())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textView(((ViewGroup) root).getChildAt(i), text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Turns the wheel of the picker dialog on screen to the item at index and confirms. */
    private void pick(int index) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) find(root, NumberPicker.class)).setValue(index);
        // The confirm button is found by its label and must be clickable.
        textView(root, "确定", true).performClick();
        Screens.idle();
    }

    /**
     * Returns only the first view of the type in depth-first order, or null.
     */
    private View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the picker's camera with a photo; the picked item goes back to the screen that asked. */
    private void takePhoto(Activity asker) throws Exception {
        Intent gridIntent = Screens.nextStarted();
        Activity grid = Screens.follow(gridIntent);
        Intent camera = Screens.nextStarted();
        // A null here means the grid did not start the camera by itself.
        if (camera == null) {
            ((View) textView(grid.getWindow().getDecorView(), "拍照", false).getParent()).performClick();
            camera = Screens.nextStarted();
        }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888));
        shadowOf(grid).receiveResult(camera, Activity.RESULT_OK, photo);
        Screens.idle();
        // Passes the grid's own result code and intent back, so the asker handles it as the reply
        // to its request.
        shadowOf(asker).receiveResult(gridIntent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        Screens.idle();
    }

    /**
     * Forces a layout so the row exists, and returns null when no holder is laid out at that
     * position. The tests read position 1 as the first moment.
     */
    private RecyclerView.ViewHolder row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycleView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private void moment(String userid, String content) throws Exception {
        // A moment with an empty media list, so it carries text only.
        backend.call("/dyc", 103, new JSONObject().put("userid", userid).put("type", 1).put("content", content).put("res", "[]"));
    }

    private Drawable avatar(Activity activity) {
        // Becomes a GlideDrawable once Glide has loaded the avatar into the view.
        return ((ImageView) activity.findViewById(R.id.img_head)).getDrawable();
    }

    @Test
    public void editedProfileShowsOnMyHomePage() throws Exception {
        String me = user("13800000101", "小明", 1);
        Screens.click(mineTab(), R.id.tv_home);
        final MindCenterActivity home = (MindCenterActivity) Screens.follow();
        Screens.waitFor("home page", () -> "小明".equals(text(home, R.id.tv_nick_name)));
        Screens.click(home, R.id.btn_edit_info);
        Intent editIntent = Screens.nextStarted();
        final UpdateUserInfoActivity edit = (UpdateUserInfoActivity) Screens.follow(editIntent);
        // Sex 1 is shown as male and marked as not editable.
        assertEquals("男(不可修改)", text(edit, R.id.tv_sex));
        Screens.waitFor("avatar", () -> avatar(edit) instanceof GlideDrawable);
        // Keeps the first loaded avatar, so the wait below can tell when a different drawable
        // replaces it after the upload.
        final Drawable before = avatar(edit);
        Screens.click(edit, R.id.img_head);
        clickIn(popup(), R.id.btn_take_photo);
        takePhoto(edit);
        Screens.waitFor("avatar upload", () -> avatar(edit) instanceof GlideDrawable && avatar(edit) != before);
        Screens.type(edit, R.id.edit_name, "阿明");
        Screens.type(edit, R.id.edit_qian_ming, "爱旅行");
        Screens.click(edit, R.id.rl_height);
        // Height wheel at index 30, then age wheel at index 0; the test later expects age "18".
        pick(180 - 150);
        Screens.click(edit, R.id.rl_age);
        pick(0);
        Screens.click(edit, R.id.tv_save);
        Screens.waitFor("saved", edit::isFinishing);
        // The edit screen finishes with result 10001. Passing that result to the home page with
        // the edit intent makes the home page reload the profile.
        assertEquals(10001, shadowOf(edit).getResultCode());
        shadowOf(home).receiveResult(editIntent, 10001, null);
        Screens.waitFor("home page reloads", () -> "阿明".equals(text(home, R.id.tv_nick_name)));
        assertEquals("爱旅行", text(home, R.id.tv_sign));
        assertEquals("18", text(home, R.id.tv_age));
        JSONObject saved = stored(me);
        assertEquals(180, saved.getInt("height"));
        // The uploaded avatar must be stored as a .jpg and must also be saved on the device under
        // USER_AVATAR.
        assertTrue(saved.getString("avatar").endsWith(".jpg"));
        assertEquals(saved.getString("avatar"), SPUtils.get(Constant.USER_AVATAR, ""));
    }

    @Test
    public void anEmptyNicknameIsRefused() throws Exception {
        String me = user("13800000102", "小明", 1);
        UpdateUserInfoActivity edit = Screens.start(UpdateUserInfoActivity.class);
        Screens.type(edit, R.id.edit_name, "");
        // Saving with an empty name must show the toast, keep the screen open and leave the stored
        // nickname unchanged.
        Screens.click(edit, R.id.tv_save);
        Screens.waitFor("answer", () -> ShadowToast.showedToast("昵称不能为空"));
        assertFalse(edit.isFinishing());
        assertEquals("小明", stored(me).getString("nickname"));
    }

    private MindCenterActivity homePage(String userid, final String nickname) throws Exception {
        final MindCenterActivity page = Screens.start(MindCenterActivity.class,
                new Intent(Screens.app(), MindCenterActivity.class).putExtra("user_id", userid));
        // Waiting for the nickname ensures the page has finished loading before the caller reads
        // any counts.
        Screens.waitFor("home page", () -> nickname.equals(text(page, R.id.tv_nick_name)));
        return page;
    }

    private boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void followingFromTheirHomePageChangesTheirFansCount() throws Exception {
        String star = user("13800000201", "小红", 2);
        moment(star, "今天天气真好");
        // Logging in this second user makes every screen below show the star's page as seen by
        // another user.
        user("13800000202", "小刚", 1);
        final MindCenterActivity page = homePage(star, "小红");
        assertEquals("0", text(page, R.id.tv_fans_num));
        assertEquals("1", text(page, R.id.tv_dt_num));
        TabLayout tabs = page.findViewById(R.id.tablayout);
        // Someone else's home page has four tabs; tab 3 holds their moments.
        assertEquals(4, tabs.getTabCount());
        assertEquals("170CM", text(page, R.id.tv_height));
        tabs.getTabAt(3).select();
        // Idles for a fixed time before polling, so the tab's content can load.
        Screens.idle(1600);
        Screens.waitFor("moments tab", () -> Screens.texts(page).contains("今天天气真好"));
        Screens.click(page, R.id.ll_send_mess);
        Intent chat = Screens.nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent is addressed to the page owner's id.
        assertEquals(star, chat.getStringExtra("userId"));
        Screens.click(page, R.id.btn_guanzhu);
        // Following swaps the not-followed layout for the followed one.
        Screens.waitFor("followed", () -> shown(page, R.id.ll_allready_gz) && !shown(page, R.id.ll_no_gz));
        // Reopens the page so the fans count is read again from the backend.
        final MindCenterActivity again = homePage(star, "小红");
        assertEquals("1", text(again, R.id.tv_fans_num));
        Screens.click(again, R.id.btn_cancel_guanzhu);
        Screens.waitFor("unfollowed", () -> shown(again, R.id.ll_no_gz));
        assertEquals("0", text(homePage(star, "小红"), R.id.tv_fans_num));
    }

    private UserInfoDetailActivity card(String userid) throws Exception {
        UserInfoDetailActivity card = Screens.start(UserInfoDetailActivity.class,
                new Intent(Screens.app(), UserInfoDetailActivity.class).putExtra("user_id", userid));
        // settle lets the card's loads finish before the caller looks at rows.
        Screens.settle();
        return card;
    }

    private String rowText(Activity activity, int id) {
        // Always reads from row 1, the first moment.
        return ((TextView) row(activity, 1).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void turningPrivacyOnHidesMyMomentsFromOthers() throws Exception {
        String author = user("13800000301", "小美", 2);
        moment(author, "周末去爬山");
        user("13800000302", "小强", 1);
        final UserInfoDetailActivity before = card(author);
        Screens.waitFor("moments", () -> row(before, 1) != null);
        assertTrue(Screens.texts(row(before, 1).itemView).contains("周末去爬山"));

        // Switches the device to the author to change the setting, then back to the viewer to
        // check the effect.
        Screens.login(backend, "13800000301");
        MyCenterActivity center = myCenter();
        assertEquals("小美", text(center, R.id.tv_name));
        assertEquals("170CM/60KG", text(center, R.id.tv_cm_kg));
        center.findViewById(R.id.switch_quanxian).performClick();
        // Polls the backend until isPrivate is saved, so the viewer's check does not race the
        // request.
        Screens.waitFor("saved", () -> stored(author).getBoolean("isPrivate"));

        Screens.login(backend, "13800000302");
        UserInfoDetailActivity after = card(author);
        assertTrue(Screens.texts(after).contains("小美"));
        // With privacy on, the viewer still sees the name and the private notice, but no moment
        // row.
        assertTrue(shown(after, R.id.ll_isprivate));
        assertNull(row(after, 1));
    }

    @Test
    public void aUsersCardLikesAndReportsAndCommentsOnlyForVip() throws Exception {
        String author = user("13800000401", "小丽", 2);
        moment(author, "新开的咖啡店");
        String me = user("13800000402", "小军", 1);
        final UserInfoDetailActivity card = card(author);
        Screens.waitFor("moments", () -> row(card, 1) != null);
        // A like from a non-VIP user goes through and the count becomes 1.
        row(card, 1).itemView.findViewById(R.id.img_dianzan).performClick();
        Screens.waitFor("liked", () -> "1".equals(rowText(card, R.id.tv_dianzan_num)));
        row(card, 1).itemView.findViewById(R.id.img_pinglun).performClick();
        Screens.idle();
        Screens.type(card, R.id.circleEt, "好喜欢");
        Screens.click(card, R.id.sendIv);
        // Sending a comment as non-VIP shows a dialog instead, and the reply count stays 0.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screens.settle();
        assertEquals("0", rowText(card, R.id.tv_replay_num));
        Screens.click(card, R.id.rl_jubao);
        assertEquals(UserDetailSettingActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // Grants VIP, then logs in again before reopening the card, and this time the comment is
        // saved.
        Paid.setVip(backend, me, 30);
        Screens.login(backend, "13800000402");
        final UserInfoDetailActivity vip = card(author);
        Screens.waitFor("moments", () -> row(vip, 1) != null);
        row(vip, 1).itemView.findViewById(R.id.img_pinglun).performClick();
        Screens.idle();
        Screens.type(vip, R.id.circleEt, "好喜欢");
        Screens.click(vip, R.id.sendIv);
        Screens.waitFor("commented", () -> "1".equals(rowText(vip, R.id.tv_replay_num)));
        // The first argument is the failure message; it lists the row's texts.
        assertTrue(Screens.texts(row(vip, 1).itemView).toString(), Screens.texts(row(vip, 1).itemView).toString().contains("好喜欢"));
    }

    @Test
    public void myOwnCardDeletesAMoment() throws Exception {
        String me = user("13800000501", "小刘", 1);
        moment(me, "删掉这条");
        MyCenterActivity center = myCenter();
        Screens.click(center, R.id.rl_toedit);
        final UserInfoDetailActivity card = (UserInfoDetailActivity) Screens.follow();
        Screens.settle();
        // The report entry is hidden on the user's own card.
        assertFalse(shown(card, R.id.rl_jubao));
        Screens.waitFor("moments", () -> row(card, 1) != null);
        row(card, 1).itemView.findViewById(R.id.deleteBtn).performClick();
        Screens.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Screens.waitFor("deleted", () -> row(card, 1) == null);
        // After deleting, the user's moment list from offset 0 is empty in the backend.
        assertEquals(0, backend.call("/dyc", 100, new JSONObject().put("userid", me).put("type", 1).put("offset", 0))
                .getJSONArray("data").length());
    }

    @Test
    public void quietHoursAreSwitchedOnAndTheirWindowSaved() throws Exception {
        final String me = user("13800000601", "小周", 1);
        final MyCenterActivity center = myCenter();
        // "未设置" (not set) is the label before any window is chosen.
        assertEquals("未设置", text(center, R.id.tv_set_time));
        center.findViewById(R.id.switch_time).performClick();
        Screens.waitFor("switched on", () -> stored(me).getBoolean("isDisturb"));
        Screens.click(center, R.id.tv_set_time);
        View window = popup();
        // Only the end field is opened before committing, and the window expected afterwards is
        // 22:00-07:00.
        clickIn(window, R.id.ll_end);
        clickIn(window, R.id.tv_commit);
        assertEquals("22:00-07:00", text(center, R.id.tv_set_time));
        Screens.waitFor("window saved", () -> "22:00".equals(stored(me).getString("disturbStartTime"))
                && "07:00".equals(stored(me).getString("disturbEndTime")));
        // the screen reads the profile again (users 100) and stores it before it is reopened
        Screens.waitFor("profile stored", () -> ((String) SPUtils.get(Constant.USER_INFO_BEAN, "")).contains("22:00"));
        // The reopened screen must show the saved window.
        assertEquals("22:00-07:00", text(myCenter(), R.id.tv_set_time));
    }

    private boolean nearby(String viewer, String userid) throws Exception {
        // Queries the nearby list as viewer, with a fixed position and distance. Matching is done
        // on the raw JSON text, which org.json writes without spaces, so the "userid":"<id>"
        // substring is exact.
        JSONArray near = backend.call("/meet", 100, new JSONObject().put("userid", viewer).put("lat", 39.9087)
                .put("lng", 116.3975).put("distance", 2000)).getJSONArray("data");
        return near.toString().contains("\"userid\":\"" + userid + "\"");
    }

    @Test
    public void hidingFromTheMapLeavesMeOutOfNearby() throws Exception {
        String other = user("13800000701", "路人", 2);
        final String me = user("13800000702", "小隐", 1);
        // Before hiding, the user appears in the other user's nearby list.
        assertTrue(nearby(other, me));
        MyCenterActivity center = myCenter();
        assertEquals("允许别人看到我", text(center, R.id.tv_ys_content));
        Screens.click(center, R.id.rl_yinshen);
        clickIn(popup(), R.id.tv_show_no);
        // The label changes as soon as the option is picked; the backend flag is awaited
        // separately.
        assertEquals("已隐身(附近的人看不到我)", text(center, R.id.tv_ys_content));
        Screens.waitFor("hidden", () -> stored(me).getBoolean("isHide"));
        assertFalse(nearby(other, me));
    }

    @Test
    public void theInvitationShowsTheBonusAndSharingStopsWithoutTheApps() throws Exception {
        user("13800000801", "小邀", 1);
        MyCenterActivity center = myCenter();
        assertEquals("推荐注册送VIP7天", text(center, R.id.tv_vip_day));
        Screens.click(center, R.id.rl_share);
        clickIn(popup(), R.id.img_share_weixin);
        // Choosing the first share target closes the popup.
        assertFalse(shadowOf(Screens.app()).getLatestPopupWindow().isShowing());
        Screens.click(center, R.id.rl_share);
        clickIn(popup(), R.id.img_share_qq);
        Screens.idle();
        // Choosing the second share target starts no activity and shows no "分享失败:null" failure
        // toast.
        assertNull(Screens.nextStarted());
        assertFalse(ShadowToast.showedToast("分享失败:null"));
    }

    @Test
    public void clearingTheImageCacheEmptiesIt() throws Exception {
        user("13800000811", "小缓", 1);
        final MyCenterActivity first = myCenter();
        // The first opening waits for Glide to load the avatar, so the image cache holds data. The
        // second opening then reports a size that is not "0.00KB".
        Screens.waitFor("avatar", () -> avatar(first) instanceof GlideDrawable);
        final MyCenterActivity center = myCenter();
        assertFalse("0.00KB".equals(text(center, R.id.tv_huan_cun)));
        Screens.click(center, R.id.rl_clear_hc);
        clickIn(popup(), R.id.btn_confirm);
        // After confirming, the size label reads "0.00KB".
        assertEquals("0.00KB", text(center, R.id.tv_huan_cun));
    }

    @Test
    public void realNameIsSubmittedForReview() throws Exception {
        user("13800000901", "小实", 1);
        MyCenterActivity center = myCenter();
        Screens.click(center, R.id.rl_real_name);
        final RealNameActivity status = (RealNameActivity) Screens.follow();
        // "未认证" is the not-verified status shown before submitting.
        Screens.waitFor("status", () -> "未认证".equals(text(status, R.id.tv_status)));
        Screens.click(status, R.id.btn_go);
        final RealNameDoActivity form = (RealNameDoActivity) Screens.follow();
        Screens.settle();
        Screens.type(form, R.id.edit_name, "张三");
        Screens.type(form, R.id.edit_id, "110101199003077777");
        // The front and back ID photos each go through takePhoto. The delete icon for each side
        // appears once its photo is set.
        Screens.click(form, R.id.img_id_zheng);
        takePhoto(form);
        Screens.waitFor("front", () -> shown(form, R.id.img_delete_z));
        Screens.click(form, R.id.img_id_fan);
        takePhoto(form);
        Screens.waitFor("back", () -> shown(form, R.id.img_delete_f));
        Screens.click(form, R.id.tv_commit);
        Screens.waitFor("committed", form::isFinishing);
        final RealNameActivity later = Screens.start(RealNameActivity.class);
        // After submission, the status reads "审核中" (under review) and the button to start
        // verification is gone.
        Screens.waitFor("status", () -> "审核中".equals(text(later, R.id.tv_status)));
        assertFalse(shown(later, R.id.btn_go));
    }

    @Test
    public void theBoundPhoneIsChangedWithAnSmsCode() throws Exception {
        final String me = user("13800001001", "小换", 1);
        MyCenterActivity center = myCenter();
        assertEquals("13800001001", text(center, R.id.tv_phone_num));
        Screens.click(center, R.id.rl_bind_phone);
        BindPhoneOneActivity one = (BindPhoneOneActivity) Screens.follow();
        Screens.type(one, R.id.edit_phone, "13900001001");
        Screens.click(one, R.id.img_next);
        Screens.waitFor("code", () -> backend.lastCode("13900001001") != null);
        Screens.settle();
        final BindPhoneTwoActivity two = (BindPhoneTwoActivity) Screens.follow();
        String code = backend.lastCode("13900001001");
        // Types a code guaranteed to differ from the real one: "111111" when the real code is
        // "000000", otherwise "000000".
        Screens.type(two, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
        Screens.waitFor("refused", () -> ShadowToast.showedToast("验证码错误"));
        assertFalse(two.isFinishing());
        // A wrong code leaves the device's stored phone number unchanged.
        assertEquals("13800001001", SPUtils.get(Constant.USER_MOBILE, ""));
        Screens.type(two, R.id.edit_code, code);
        Screens.waitFor("bound", two::isFinishing);
        assertEquals("13900001001", stored(me).getString("mobile"));
        // A successful rebinding also closes my center; reopening it shows the new number.
        assertTrue(center.isFinishing());
        assertEquals("13900001001", text(myCenter(), R.id.tv_phone_num));
    }

    @Test
    public void loggingOutLandsOnRegister() throws Exception {
        user("13800001101", "小退", 1);
        // Login has signed the chat client in, so a current user exists before logging out.
        assertTrue(EMClient.getInstance().getCurrentUser() != null);
        MyCenterActivity center = myCenter();
        Screens.click(center, R.id.btn_login_out);
        Screens.idle();
        assertEquals(RegisterActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // Logging out must clear the login flag, the token and the chat client user, and must
        // close my center.
        assertFalse((boolean) SPUtils.get(Constant.IS_LOGIN, false));
        assertEquals("", SPUtils.get(Constant.TOKEN, ""));
        assertNull(EMClient.getInstance().getCurrentUser());
        assertTrue(center.isFinishing());
    }
}
