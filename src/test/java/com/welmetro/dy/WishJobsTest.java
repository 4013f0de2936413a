/*
 * Robolectric end-to-end tests for wishes, which are bounty posts. Each test logs its users in
 * through LoginActivity and seeds or reads server data with direct backend calls. It then drives
 * the activities and fragments with clicks and typed text, and checks both what the screens show
 * and what the server holds. Users change mid-test by clearing the stored login flag and logging
 * in again, so later steps see what earlier users created. The helpers find views that have no id:
 * by class in a depth-first search, by exact text, or as a RecyclerView row once it is laid out.
 * Popups and dialogs are always the latest one shown, so each must be read right after the tap
 * that opens it.
 */
package com.welmetro.dy;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.welmetro.dy.activity.AdviceFeedActivity;
import com.welmetro.dy.activity.LoginActivity;
import com.welmetro.dy.activity.MindCenterActivity;
import com.welmetro.dy.activity.PublishXYActivity;
import com.welmetro.dy.activity.RechargeActivity;
import com.welmetro.dy.activity.SignupManagerActivity;
import com.welmetro.dy.activity.WishDetailActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.childfragment.IndexFujinFragment;
import com.welmetro.dy.childfragment.IndexTuiJianFragment;
import com.welmetro.dy.childfragment.MindWishFragment;
import com.welmetro.dy.childfragment.MindWishJoinFragment;
import com.welmetro.dy.fragment.NaviIndexFragment;
import com.welmetro.dy.fragment.NaviMindFragment;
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

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import backend.Paid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wishes (browse, detail, sign up, manage sign-ups, publish with a bounty, my wishes). */
@RunWith(RobolectricTestRunner.class)
public class WishJobsTest extends JobsTest {
    /**
     * Both phones are 1 followed by ten digits, the only form the backend's SMS action accepts
     * before it sends a login code.
     */
    private static final String A = "13900000001";
    private static final String B = "13900000002";

    /** A new user who filled in the first-run profile; answers the user id (logged in as that user). */
    private String newUser(String phone, String nickname, int sex) throws Exception {
        // Screens.login gives the account id for this phone. The /users 101 call then sets
        // nickname and sex as another client would. The backend marks the profile as set only when
        // the nickname is non-empty and sex is above 0, so callers pass 1 or 2. switchTo then logs
        // in again through the login screen, so the app's stored session belongs to this user.
        String id = Screens.login(backend, phone);
        backend.call("/users", 101, new JSONObject().put("userid", id).put("nickname", nickname).put("sex", sex));
        return switchTo(phone);
    }

    /** Logs out as MyCenter does and logs in again with a fresh code (the phone may have had one before). */
    private String switchTo(String phone) throws Exception {
        // Clearing the flag first means the later wait on IS_LOGIN proves that this login
        // finished. Otherwise a previous user's true flag would end that wait at once.
        SPUtils.remove(Constant.IS_LOGIN);
        final LoginActivity login = Screens.start(LoginActivity.class);
        Screens.type(login, R.id.edit_phone, phone);
        Screens.click(login, R.id.tv_send_code);
        // The send-code text ending in "s" is taken as the countdown having started, so the code
        // request has gone out. The backend drops a code once it is used, so the code typed must
        // be the one just sent, read with lastCode.
        Screens.waitFor("sms code", () -> ((TextView) login.findViewById(R.id.tv_send_code)).getText().toString().endsWith("s"));
        Screens.type(login, R.id.edit_code, backend.lastCode(phone));
        Screens.click(login, R.id.img_next);
        Screens.waitFor("login", () -> (boolean) SPUtils.get(Constant.IS_LOGIN, false));
        Screens.settle();
        // The intent that the login opens is read and dropped here, so later nextStarted and
        // follow calls see only what the test itself starts.
        Screens.nextStarted();
        return (String) SPUtils.get(Constant.USER_ID, "");
    }

    /**
     * Creates a wish without the UI through /dyc 103. Type 2 makes it a wish, which deducts its
     * bounty, so the balance is set to 100 first; a bounty above the balance is refused with code
     * -1. Money "20" is the lowest bounty accepted. The 2099 end date keeps the wish open for
     * sign-ups, and sex 0 lets either sex join. data[0] of the answer is the new post, and its id
     * is returned.
     */
    private int seedWish(String userid, String title, int sex) throws Exception {
        Paid.setBalance(backend, userid, 100);
        JSONObject params = new JSONObject().put("userid", userid).put("type", 2).put("sex", sex).put("category", "吃饭")
                .put("money", "20").put("endTime", "2099-1-1").put("title", title).put("content", "一起吃火锅")
                .put("res", "[]");
        return backend.call("/dyc", 103, params).getJSONArray("data").getJSONObject(0).getInt("id");
    }

    /**
     * Depth-first search for the first fragment of cls, looking also inside each fragment's child
     * fragment manager, so tab fragments nested in a ViewPager page are found. Gives null when no
     * such fragment is attached.
     */
    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(FragmentManager manager, Class<F> cls) {
        for (Fragment f : manager.getFragments()) {
            if (cls.isInstance(f)) {
                // The unchecked cast is guarded by the isInstance test just above it.
                return (F) f;
            }
            F inner = fragment(f.getChildFragmentManager(), cls);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Throws NullPointerException when no such fragment is attached, because fragment then gives
     * null.
     */
    private static <F extends Fragment> View page(FragmentActivity activity, Class<F> cls) {
        return fragment(activity.getSupportFragmentManager(), cls).getView();
    }

    /** The row at position of the first RecyclerView under root, once it shows. */
    private static View row(final View root, final int position) throws Exception {
        final RecyclerView list = first(root, RecyclerView.class);
        // findViewByPosition stays null until the adapter has data and the row is laid out, so
        // this waits for the list's load instead of reading at once. The row is then looked up
        // again for the return value.
        Screens.waitFor("row " + position, () -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Depth-first, with the parent checked before its children, so root itself is returned when it
     * matches. Gives null when nothing matches.
     */
    private static <V extends View> V first(View root, Class<V> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = first(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The whole text must be equal: there is no trimming and no contains. Callers therefore pass a
     * label exactly as displayed, e.g. "小美: 算我一个" for a comment line. The first match in
     * depth-first order wins.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * performClick runs the listener at once. Screens.idle then lets posted work run, such as
     * opening a dialog or popup or updating an adapter, before the caller looks for its result.
     */
    private static void tap(View view) {
        view.performClick();
        Screens.idle();
    }

    private static void tapText(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            // The error lists the texts that are on screen, to show what was there instead of the
            // wanted label.
            throw new AssertionError("no \"" + text + "\" in " + Screens.texts(root));
        }
        tap(view);
    }

    /**
     * Only the application's most recent popup window is returned, so read it after the tap that
     * opens it and before another popup opens.
     */
    private static View popup() {
        return shadowOf(Screens.app()).getLatestPopupWindow().getContentView();
    }

    /**
     * Likewise the latest dialog shown. If the expected dialog did not open, this may be an older
     * one.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * A lambda cannot assign a local variable, so a one-element array carries the intent out of
     * the condition. Each check of the condition calls nextStarted, and the first non-null intent
     * is kept and returned.
     */
    private static Intent waitStarted(String what) throws Exception {
        final Intent[] next = new Intent[1];
        Screens.waitFor(what, () -> (next[0] = Screens.nextStarted()) != null);
        return next[0];
    }

    /** The home tab's wish list (推荐 or 附近) once its delayed first load came in. */
    private View homeWishes(MainActivityTwo main, Class<? extends Fragment> tab, int index) throws Exception {
        ((ViewPager) page(main, NaviIndexFragment.class).findViewById(R.id.viewPager)).setCurrentItem(index);
        // The 1600 ms idle covers the tab's delayed first load; with less, row would still find
        // the list empty. The tests use index 0 for 推荐 (IndexTuiJianFragment) and 1 for 附近
        // (IndexFujinFragment).
        Screens.idle(1600);
        return page(main, tab);
    }

    /** Fills the publish form from the home tab with a photo, 旅行, 女, the default end date and the bounty. */
    private PublishXYActivity fillWish(String title, String bounty) throws Exception {
        // Starts on the main screen and follows its publish button to PublishXYActivity, which the
        // caller gets back with the form filled but not yet sent.
        MainActivityTwo main = Screens.start(MainActivityTwo.class);
        Screens.click(main, R.id.tv_publish_xy);
        final PublishXYActivity publish = (PublishXYActivity) Screens.follow();
        // The wish type labels come from the server, so nothing is tapped until 旅行 is shown.
        Screens.waitFor("wish types", () -> withText(publish.findViewById(R.id.labelView), "旅行") != null);
        // The image box's "+" cell opens a popup; its select-photo button launches
        // ImageGridActivity, which the next lines check.
        tapText(publish.findViewById(R.id.zzImageBox), "+");
        tap(popup().findViewById(R.id.btn_select_photo));
        Intent picker = waitStarted("image picker");
        // The picker itself is never run. The test answers its intent with a result, as
        // ImagePicker would.
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        // A real 40x40 JPEG is written to the cache directory, so the publish step has a file to
        // upload.
        File photo = new File(publish.getCacheDir(), "wish.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Delivers RESULT_CODE_ITEMS with the one ImageItem, as the result of the picker intent,
        // to the activity that started it.
        shadowOf(publish).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        Screens.settle();
        Screens.type(publish, R.id.edit_xy_title, title);
        Screens.type(publish, R.id.edit_xy_content, "想找人一起去海边");
        tapText(publish.findViewById(R.id.labelView), "旅行");
        // The sex and end-date dialogs are confirmed with 确定 without changes, so the wish keeps
        // their defaults. The method doc gives the sex default as 女, and the first test's list
        // check looks for "女".
        Screens.click(publish, R.id.rl_join_sex);
        tapText(dialog(), "确定");
        Screens.click(publish, R.id.rl_join_endtime);
        tapText(dialog(), "确定");
        // The bounty popup offers fixed amounts as labels. The amount passed in must equal a
        // label's text, and the form then shows it in tv_shangjin.
        Screens.click(publish, R.id.rl_shangjin);
        tapText(popup().findViewById(R.id.labelViewMoney), bounty);
        tap(popup().findViewById(R.id.btn_confirm));
        assertEquals(bounty, ((TextView) publish.findViewById(R.id.tv_shangjin)).getText().toString());
        return publish;
    }

    @Test
    public void publishedWishIsSignedUpForAgreedAndListedAsJoined() throws Exception {
        // A publishes from the home tab; the bounty is charged to the balance
        final String a = newUser(A, "阿明", 1);
        // The balance of 100 covers the 50 bounty. If it were below 50, publishing would be
        // refused, as the recharge test shows.
        Paid.setBalance(backend, a, 100);
        final PublishXYActivity publish = fillWish("海边看日出", "50");
        // a second photo taken with the camera
        tapText(publish.findViewById(R.id.zzImageBox), "+");
        // takePhoto feeds the given bytes back as the camera result, so the second resource can be
        // compared byte for byte after the upload.
        tap(popup().findViewById(R.id.btn_take_photo));
        Screens.takePhoto(publish, "日出".getBytes("UTF-8"));
        Screens.click(publish, R.id.tv_publish);
        // The publish activity finishing is taken as the post having been accepted.
        Screens.waitFor("published", publish::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // /dyc 116 answers the balance as text with two decimals: 100 minus the 50 bounty gives
        // "50.00".
        assertEquals("50.00", backend.call("/dyc", 116, new JSONObject().put("userid", a))
                .getJSONArray("data").getJSONObject(0).getString("balance"));
        // /dyc 113 lists the user's own wishes newest first, page 1. content[0] is the wish just
        // published, and the next lines expect its resourceList to hold the picked photo and then
        // the camera photo.
        JSONArray res = backend.call("/dyc", 113, new JSONObject().put("userid", a).put("page", 1)).getJSONArray("data")
                .getJSONObject(0).getJSONArray("content").getJSONObject(0).getJSONArray("resourceList");
        assertEquals(2, res.length());
        // Screens.get downloads the stored object, proving that the camera bytes reached storage
        // unchanged.
        assertArrayEquals("日出".getBytes("UTF-8"), Screens.get(res.getJSONObject(1).getString("url")));

        // B sees it among the recommended wishes, opens it and signs up with a memo
        newUser(B, "小美", 2);
        // B has sex 2. The backend refuses a sign-up when the wish's sex is non-zero and differs
        // from the user's, so a male B could not join a wish limited to 女.
        MainActivityTwo main = Screens.start(MainActivityTwo.class);
        // Row 0 of 推荐 is the newest wish, here A's only wish.
        View wish = row(homeWishes(main, IndexTuiJianFragment.class, 0), 0);
        assertTrue(Screens.texts(wish).containsAll(Arrays.asList("阿明", "海边看日出", "旅行", "50元", "女")));
        tap(wish);
        WishDetailActivity detail = (WishDetailActivity) Screens.follow();
        // Position 0 of the detail list holds the wish itself, with the sign-up button. The memo
        // typed into the dialog is later shown to the author.
        tap(row(detail.findViewById(R.id.recycleView), 0).findViewById(R.id.btn_baoming));
        ((EditText) dialog().findViewById(R.id.edit_describe)).setText("我也喜欢看日出");
        tap(dialog().findViewById(R.id.btn_sing_up));
        final View joined = row(detail.findViewById(R.id.recycleView), 0);
        // Success is read from the button text turning to 已报名, on the row looked up again after
        // the sign-up.
        Screens.waitFor("joined", () -> "已报名".equals(((TextView) joined.findViewById(R.id.btn_baoming)).getText().toString()));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());

        // A finds the wish on the own home page, opens the sign-up manager and agrees
        switchTo(A);
        // A reaches the own wishes through the mine tab, then the personal page, then its second
        // ViewPager page, which holds MindWishFragment.
        main = Screens.start(MainActivityTwo.class);
        ((RadioButton) main.findViewById(R.id.radioMind)).performClick();
        Screens.idle();
        tap(page(main, NaviMindFragment.class).findViewById(R.id.tv_home));
        MindCenterActivity home = (MindCenterActivity) Screens.follow();
        Screens.settle();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The same 1600 ms idle as in homeWishes, for the wish page's first load.
        Screens.idle(1600);
        View mine = row(page(home, MindWishFragment.class), 0);
        // "1人已参加" is the join count, which B's single sign-up makes 1.
        assertTrue(Screens.texts(mine).contains("1人已参加"));
        tap(mine);
        detail = (WishDetailActivity) Screens.follow();
        // On the author's detail row the manage button opens SignupManagerActivity, which lists
        // each sign-up with nickname, memo and agree and refuse buttons.
        tap(row(detail.findViewById(R.id.recycleView), 0).findViewById(R.id.btn_baoming_manager));
        SignupManagerActivity manager = (SignupManagerActivity) Screens.follow();
        View signUp = row(manager.findViewById(R.id.recycleView), 0);
        assertTrue(Screens.texts(signUp).containsAll(Arrays.asList("小美", "我也喜欢看日出", "同意", "拒绝")));
        // Agreeing sets the sign-up's status to 1 on the server, and the looked-up row then shows
        // 已同意.
        tap(signUp.findViewById(R.id.tv_agree));
        final View agreed = row(manager.findViewById(R.id.recycleView), 0);
        Screens.waitFor("agreed", () -> Screens.texts(agreed).contains("已同意"));

        // the mine tab of B lists the joined wish
        switchTo(B);
        // B checks the third page (index 2) of the mine tab's ViewPager, which holds
        // MindWishJoinFragment, the list of joined wishes.
        main = Screens.start(MainActivityTwo.class);
        ((RadioButton) main.findViewById(R.id.radioMind)).performClick();
        Screens.idle();
        ((ViewPager) page(main, NaviMindFragment.class).findViewById(R.id.viewPager)).setCurrentItem(2);
        Screens.idle(1600);
        // The wish shows there after A agreed.
        assertTrue(Screens.texts(row(page(main, MindWishJoinFragment.class), 0)).contains("海边看日出"));
    }

    @Test
    public void joinedWishesLeftBeforeTheirAnswerDoNotCrash() throws Exception {
        newUser(A, "阿明", 1);
        // The activity is built with a controller so that the test can pause, stop and destroy it
        // at the chosen moment.
        ActivityController<MainActivityTwo> shell = Robolectric.buildActivity(MainActivityTwo.class).setup();
        ((RadioButton) shell.get().findViewById(R.id.radioMind)).performClick();
        Screens.settle();
        // a server that takes the request and answers only when it goes away
        String host = System.getProperty("dy.host");
        // The host property is saved and restored in finally, so later requests reach the real
        // test server again even if this block fails. Port 0 takes a free port. accept is never
        // called, so the request sits in the backlog until the socket closes at the end of try.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("dy.host", "http://127.0.0.1:" + silent.getLocalPort());
            ((ViewPager) page(shell.get(), NaviMindFragment.class).findViewById(R.id.viewPager)).setCurrentItem(2);
            Screens.idle(1600);
            // The activity is destroyed while the joined-wishes request is still waiting.
            shell.pause().stop().destroy();
        } finally {
            System.setProperty("dy.host", host);
        }
        // the failed answer reaches the fragment after its screen is gone
        Screens.settle();
        // settle lets the failure callback run after the fragment's screen is gone. The test
        // passes if nothing throws and the activity is still reported destroyed.
        assertTrue(shell.get().isDestroyed());
    }

    @Test
    public void bountyAboveTheBalanceIsRefusedAndOffersRecharge() throws Exception {
        String a = newUser(A, "阿明", 1);
        // A balance of 30 is below the 50 bounty. The server answers code -1 with 账户余额不足请充值, and
        // the app is expected to show that toast and then a dialog offering to recharge.
        Paid.setBalance(backend, a, 30);
        PublishXYActivity publish = fillWish("海边看日出", "50");
        Screens.click(publish, R.id.tv_publish);
        Screens.waitFor("refused", () -> "账户余额不足请充值".equals(ShadowToast.getTextOfLatestToast()));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(offer.getWindow().getDecorView()).contains("余额不足，是否去充值?"));
        // Confirming that dialog must start RechargeActivity.
        tap(offer.findViewById(R.id.btn_confirm));
        assertEquals(RechargeActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // The backend checks the balance before it deducts anything and before it stores the post.
        // So a refused wish leaves no post in /dyc 113 and the balance still at "30.00".
        JSONObject mine = backend.call("/dyc", 113, new JSONObject().put("userid", a).put("page", 1));
        assertEquals(0, mine.getJSONArray("data").getJSONObject(0).getJSONArray("content").length());
        assertEquals("30.00", backend.call("/dyc", 116, new JSONObject().put("userid", a))
                .getJSONArray("data").getJSONObject(0).getString("balance"));
    }

    @Test
    public void homeWishListsLikeAndOpenTheAuthorsPage() throws Exception {
        String a = newUser(A, "阿明", 1);
        // Sex 0 lets anyone join. This is A's only post, so it is row 0 for B.
        int id = seedWish(a, "周末吃火锅", 0);
        String b = newUser(B, "小美", 2);
        // /users 108 makes B follow A. 附近 lists the wishes of followed users, which the last check
        // relies on.
        backend.call("/users", 108, new JSONObject().put("userid", b).put("taguserid", a));
        MainActivityTwo main = Screens.start(MainActivityTwo.class);
        View wish = row(homeWishes(main, IndexTuiJianFragment.class, 0), 0);
        // Tapping the like icon sends the like. The count "1" is read from the row looked up again
        // afterwards.
        tap(wish.findViewById(R.id.img_dianzan));
        final View liked = row(page(main, IndexTuiJianFragment.class), 0);
        Screens.waitFor("liked", () -> "1".equals(((TextView) liked.findViewById(R.id.tv_dianzan_num)).getText().toString()));
        // Reading starNum back with /dyc 105 shows that the like was stored on the server and not
        // only drawn.
        assertEquals(1, backend.call("/dyc", 105, new JSONObject().put("userid", b).put("id", id))
                .getJSONArray("data").getJSONObject(0).getInt("starNum"));
        // The author's avatar opens MindCenterActivity, with the author's id in the extra user_id.
        tap(liked.findViewById(R.id.item_head_img));
        Intent author = Screens.nextStarted();
        assertEquals(MindCenterActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(a, author.getStringExtra("user_id"));
        // 附近: the wishes of the users B follows
        assertTrue(Screens.texts(row(homeWishes(main, IndexFujinFragment.class, 1), 0)).contains("周末吃火锅"));
    }

    @Test
    public void wishDetailCommentsDeletesAndReports() throws Exception {
        String a = newUser(A, "阿明", 1);
        int id = seedWish(a, "周末吃火锅", 0);
        newUser(B, "小美", 2);
        // The detail screen is opened directly, with the wish id in extra dt_id.
        WishDetailActivity detail = Screens.start(WishDetailActivity.class,
                new Intent(Screens.app(), WishDetailActivity.class).putExtra("dt_id", id));
        // The comment icon on the wish row shows the input bar (circleEt and sendIv) used next.
        tap(row(detail.findViewById(R.id.recycleView), 0).findViewById(R.id.ll_img_pinglun));
        Screens.type(detail, R.id.circleEt, "算我一个");
        Screens.click(detail, R.id.sendIv);
        final WishDetailActivity shown = detail;
        // The row's texts are joined into one string, because the comment appears inside a longer
        // line such as "小美: 算我一个".
        Screens.waitFor("comment", () -> Screens.texts(row(shown.findViewById(R.id.recycleView), 0)).toString().contains("算我一个"));
        // own comment: tap → CommentWishDialog → 删除
        tapText(row(detail.findViewById(R.id.recycleView), 0).findViewById(R.id.commentList), "小美: 算我一个");
        // For the commenter's own comment, the dialog's confirm button deletes it.
        tap(dialog().findViewById(R.id.btn_confirm));
        Screens.waitFor("comment deleted", () -> !Screens.texts(row(shown.findViewById(R.id.recycleView), 0)).toString().contains("算我一个"));
        // someone else's wish: report
        Screens.click(detail, R.id.imgRight);
        // The same menu item reads 举报 on another user's wish and 删除 on the author's own, as the
        // later check shows.
        assertEquals("举报", ((TextView) popup().findViewById(R.id.btn_jubao)).getText().toString());
        tap(popup().findViewById(R.id.btn_jubao));
        Intent report = Screens.nextStarted();
        assertEquals(AdviceFeedActivity.class.getName(), report.getComponent().getClassName());
        // The report screen receives the wish id in dt_id, with 0 if it is missing.
        assertEquals(id, report.getIntExtra("dt_id", 0));
        // the author deletes the own wish
        switchTo(A);
        // A new detail screen is started as A, so that its menu is built for the author.
        detail = Screens.start(WishDetailActivity.class, new Intent(Screens.app(), WishDetailActivity.class).putExtra("dt_id", id));
        // Waits for the wish row to load before opening the menu.
        row(detail.findViewById(R.id.recycleView), 0);
        Screens.click(detail, R.id.imgRight);
        assertEquals("删除", ((TextView) popup().findViewById(R.id.btn_jubao)).getText().toString());
        tap(popup().findViewById(R.id.btn_jubao));
        final RecyclerView list = detail.findViewById(R.id.recycleView);
        // After deleting, the detail list empties, and A's wish list on the server (/dyc 113) is
        // empty too.
        Screens.waitFor("deleted", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, backend.call("/dyc", 113, new JSONObject().put("userid", a).put("page", 1))
                .getJSONArray("data").getJSONObject(0).getJSONArray("content").length());
    }
}
