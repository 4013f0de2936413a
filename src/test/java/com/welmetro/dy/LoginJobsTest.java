/*
 * Walks the login screens and the first-run profile screens under Robolectric against the per-test
 * backend. A phone login reads the SMS code straight from the backend, the profile screens are
 * filled in, and the saved user is then read back from the backend to check its fields. logIn and
 * nextScreen drive a login and wait for the next started intent. pickPicture, pickFirstLabels and
 * pickNumber act as a user would on the picker, the label lists and the number dialogs, while find
 * and clickText search a view tree. Other tests cover refused codes, QQ and WeChat logins, the
 * agreement page and a banned account's lock dialog.
 */
package com.welmetro.dy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.welmetro.dy.activity.AgreementWebViewActivity;
import com.welmetro.dy.activity.InfoSetOneActivity;
import com.welmetro.dy.activity.InfoSetTwoActivity;
import com.welmetro.dy.activity.InformationOneActivity;
import com.welmetro.dy.activity.InformationThreeActivity;
import com.welmetro.dy.activity.InformationTwoActivity;
import com.welmetro.dy.activity.LoginActivity;
import com.welmetro.dy.activity.SMSCodeActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.view.friendscircle.SexDialog;
import com.welmetro.dy.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in and set up a profile. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends JobsTest {
    /**
     * Each test gets a new backend, so this phone starts out as a new user. Logging in with it
     * twice in one test reaches the existing user, as the last two profile tests check.
     */
    private static final String PHONE = "13900000001";

    @Before
    public void setUp() throws Exception {
        // Initialises the SPUtils singleton with the app context before the tests call SPUtils.get
        // statically.
        SPUtils.getInstance(Screens.app());
    }

    /** Types the phone, asks for a code, types what the backend sent and logs in; answers the screen opened next. */
    private Intent logIn(LoginActivity login, String phone) throws Exception {
        Screens.type(login, R.id.edit_phone, phone);
        Screens.click(login, R.id.tv_send_code);
        TextView send = login.findViewById(R.id.tv_send_code);
        // Once the code request succeeds, the send button turns into a countdown such as "59s".
        // Waiting for that pattern ensures the backend holds a code for the phone before lastCode
        // reads it.
        Screens.waitFor("sms code", () -> send.getText().toString().matches("\\d+s"));
        Screens.type(login, R.id.edit_code, backend.lastCode(phone));
        Screens.click(login, R.id.img_next);
        return nextScreen();
    }

    private Intent nextScreen() throws Exception {
        // A one-element array lets the lambda store the intent it polled. nextStarted consumes
        // whatever it returns, so the value must be kept from the same call that found it.
        Intent[] next = new Intent[1];
        Screens.waitFor("next screen", () -> (next[0] = Screens.nextStarted()) != null);
        return next[0];
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Compares only the component's class name, so extras and flags are not checked.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private JSONObject user() throws Exception {
        // Takes the first data row for the user id that the login saved in SPUtils.
        return backend.call("/users", 100, new JSONObject().put("userid", SPUtils.get(Constant.USER_ID, "")))
                .getJSONArray("data").getJSONObject(0);
    }

    /** Answers the image picker the screen opened with one picture, as a person picking it would. */
    private void pickPicture(Activity screen) throws Exception {
        // The screen must have started ImageGridActivity just before this. That intent is answered
        // through the shadow instead of running the picker.
        Intent picker = Screens.nextStarted();
        assertOpens(com.lzy.imagepicker.ui.ImageGridActivity.class, picker);
        File file = new File(Screens.app().getCacheDir(), "me.jpg");
        // Writes a 20x20 JPEG at quality 90 into the cache dir so the screen has a real file to
        // upload. The try block closes the stream before the path is handed on.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // receiveResult delivers the picker's result code and a one-item list to the screen's
        // onActivityResult for the picker intent.
        shadowOf(screen).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    /** Scrolls through the groups and taps the first label of each. */
    private static void pickFirstLabels(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycleView);
        // Each position is scrolled to and idled so its holder is bound.
        // findViewHolderForAdapterPosition answers null for a row that is not bound, which would
        // throw on the next line.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Screens.idle();
            ((ViewGroup) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.labelView)).getChildAt(0).performClick();
        }
        Screens.idle();
    }

    private static void pickNumber(Activity screen, int row, int value) {
        // Every displayed value whose trimmed text starts with the number sets the wheel, so when
        // several match, the last one stays selected. If none matches, the wheel keeps its value
        // and the dialog is still confirmed.
        Screens.click(screen, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker wheel = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        String[] shown = wheel.getDisplayedValues();
        for (int i = 0; i < shown.length; i++) {
            if (shown[i].trim().startsWith(String.valueOf(value))) {
                wheel.setValue(i);
            }
        }
        // Confirms by the button's text, found anywhere in the dialog's view tree.
        clickText(dialog.getWindow().getDecorView(), "确定");
    }

    /**
     * Searches depth first: it answers the root itself when it matches, otherwise the first match
     * among the children in order, and null when the tree has none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickText(View root, String text) {
        // Clicks a TextView, buttons included, whose text is exactly equal. The loop keeps going
        // through siblings after a child has been clicked, so every matching view is clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            Screens.idle();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void newUserLogsInWithPhoneFromTheMineTabBeforeAnyLocationFix() throws Exception {
        // Tapping the mine tab while logged out is expected to open the register screen. From
        // there, the phone entry leads to LoginActivity.
        MainActivityTwo main = Screens.start(MainActivityTwo.class);
        main.findViewById(R.id.radioMind).performClick();
        Screens.idle();
        Activity register = Screens.follow();
        Screens.click(register, R.id.img_phone);
        LoginActivity login = (LoginActivity) Screens.follow();
        TextView send = login.findViewById(R.id.tv_send_code);
        Intent next = logIn(login, PHONE);
        assertOpens(InfoSetOneActivity.class, next);
        // A successful login saves the login flag, the user id and the phone in SPUtils, and logs
        // into the chat client as the same user id. The log check looks for the alias message
        // under the OtherLoginUtils tag.
        assertTrue((boolean) SPUtils.get(Constant.IS_LOGIN, false));
        String userId = (String) SPUtils.get(Constant.USER_ID, "");
        assertEquals(userId, EMClient.getInstance().getCurrentUser());
        assertEquals(PHONE, SPUtils.get(Constant.USER_MOBILE, ""));
        assertTrue(ShadowLog.getLogsForTag("OtherLoginUtils").stream().anyMatch(l -> l.msg.contains("设置别名成功")));
        // The send button stays unclickable during the countdown, and it shows the resend text
        // once Screens.idle(60000) has let the countdown run out.
        assertFalse(send.isClickable());
        Screens.idle(60000);
        assertEquals("重新发送", send.getText().toString());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        LoginActivity login = Screens.start(LoginActivity.class);
        Screens.type(login, R.id.edit_phone, PHONE);
        Screens.click(login, R.id.tv_send_code);
        Screens.waitFor("sms code", () -> backend.lastCode(PHONE) != null);
        // Types whichever of two fixed codes differs from the one sent, so the code is wrong
        // whatever the backend chose.
        Screens.type(login, R.id.edit_code, backend.lastCode(PHONE).equals("000000") ? "111111" : "000000");
        Screens.click(login, R.id.img_next);
        // After the refusal toast, the login flag must stay false and no screen may have been
        // started.
        Screens.waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        Screens.settle();
        assertFalse((boolean) SPUtils.get(Constant.IS_LOGIN, false));
        assertNull(Screens.nextStarted());
    }

    @Test
    public void qqLoginIsCancelled() throws Exception {
        Activity register = Screens.start(RegisterActivity.class);
        // The QQ entry only reports cancellation by toast here and starts no screen.
        Screens.click(register, R.id.img_qq);
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.nextStarted());
    }

    @Test
    public void qqBindPhoneLoginBindsTheOpenId() throws Exception {
        LoginActivity login = Screens.start(LoginActivity.class,
                new Intent(Screens.app(), LoginActivity.class).putExtra("login_type", 2).putExtra("open_id", "QQOPENID42"));
        // login_type 2 together with an open_id turns the button into a bind login.
        assertEquals("绑定登录", ((Button) login.findViewById(R.id.img_next)).getText().toString());
        assertOpens(InfoSetOneActivity.class, logIn(login, PHONE));
        // A second login with loginType 2 and the lowercased id must answer the user of the bound
        // phone.
        JSONObject again = backend.call("/login", 101, new JSONObject().put("loginType", 2)
                .put("userid", "qqopenid42").put("smsCode", ""));
        assertEquals(PHONE, again.getJSONArray("data").getJSONObject(0).getString("mobile"));
    }

    @Test
    public void weChatLoginSaysNotInstalled() throws Exception {
        Activity register = Screens.start(RegisterActivity.class);
        // With no WeChat app present, tapping the entry only shows the not-installed toast.
        Screens.click(register, R.id.img_wechat);
        assertEquals("未安装微信客户端，请先下载", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.nextStarted());
    }

    @Test
    public void weChatCancelledReplyClosesItsScreen() throws Exception {
        // Builds a cancelled auth reply in the form the WeChat SDK sends. MMessageActV2.send then
        // hands it to this app's package, which starts the app's entry activity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = Screens.app().getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        MMessageActV2.send(Screens.app(), args);
        // the mark WeChat puts on the replies it hands over
        Activity entry = Screens.follow(Screens.nextStarted().putExtra("wx_token_key", "com.tencent.mm.openapi.token"));
        // The entry screen reports the cancellation by toast and finishes itself.
        assertTrue(entry instanceof WXEntryActivity);
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void agreementLinkShowsTheAgreementPage() throws Exception {
        Activity register = Screens.start(RegisterActivity.class);
        Screens.click(register, R.id.tv_xieyi);
        Activity page = Screens.follow();
        assertTrue(page instanceof AgreementWebViewActivity);
        // The page must load the bundled asset.
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/agreement.html", url);
        byte[] html = new byte[200];
        // read may return fewer than 200 bytes, so only the n bytes it read are decoded before
        // looking for the title text.
        int n = page.getAssets().open("agreement.html").read(html);
        assertTrue(new String(html, 0, n, "UTF-8").contains("用户协议"));
    }

    @Test
    public void firstRunProfileSavesAndLaterStartsSkipIt() throws Exception {
        LoginActivity login = Screens.start(LoginActivity.class);
        InfoSetOneActivity one = (InfoSetOneActivity) Screens.follow(logIn(login, PHONE));
        Screens.settle();
        // The camera button starts the picker, which is answered with one picture.
        Screens.click(one, R.id.img_camera);
        pickPicture(one);
        Screens.type(one, R.id.edit_nick_name, "小明");
        Intent[] next = new Intent[1];
        // The tap is retried inside the wait until a screen has started, since the screen may not
        // move on at the first tap.
        Screens.waitFor("avatar upload", () -> {
            Screens.click(one, R.id.img_next);
            return (next[0] = Screens.nextStarted()) != null;
        });
        InfoSetTwoActivity two = (InfoSetTwoActivity) Screens.follow(next[0]);
        Screens.click(two, R.id.radioButton_Boy);
        View rule = two.findViewById(R.id.ruleView);
        // A drag from x 200 to x 150 on the ruler changes the age. The label it leaves must equal
        // the saved age plus the suffix; for example, a label of "26岁" must match a saved age of
        // 26.
        long t = SystemClock.uptimeMillis();
        rule.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        rule.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150, 10, 0));
        rule.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150, 10, 0));
        String age = ((TextView) two.findViewById(R.id.tv_age)).getText().toString();
        Screens.click(two, R.id.img_next);
        // Finishing the second step opens the main screen, whose mine tab must show the nickname.
        showsMeOnTheMineTab((MainActivityTwo) Screens.follow(nextScreen()));
        JSONObject me = user();
        assertEquals(1, me.getInt("sex"));
        assertEquals(age, me.getInt("age") + "岁");
        assertTrue(me.getString("avatar").endsWith(".jpg"));

        // Starting the app again through its launcher intent and tapping button_break goes
        // straight to the main screen with the profile. A fresh phone login now skips setup and
        // opens MainActivityTwo.
        Intent launch = Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
        Screens.click(Screens.follow(launch), R.id.button_break);
        showsMeOnTheMineTab((MainActivityTwo) Screens.follow());
        assertOpens(MainActivityTwo.class, logIn(Screens.start(LoginActivity.class), PHONE));
    }

    private static void showsMeOnTheMineTab(MainActivityTwo main) throws Exception {
        // Settles both before and after the tab tap. No started intent means the logged-in user
        // stays on the main screen instead of being sent to log in.
        Screens.settle();
        main.findViewById(R.id.radioMind).performClick();
        Screens.settle();
        assertNull(Screens.nextStarted());
        assertTrue(Screens.texts(main).contains("小明"));
    }

    @Test
    public void firstRunProfileCanBeSkipped() throws Exception {
        // Screens.login logs in without the UI. Skipping the second setup step opens the main
        // screen but leaves isSeting false, so the next phone login sends the user back to the
        // first setup step.
        Screens.login(backend, PHONE);
        InfoSetTwoActivity two = Screens.start(InfoSetTwoActivity.class);
        Screens.click(two, R.id.tv_break);
        assertOpens(MainActivityTwo.class, Screens.nextStarted());
        assertFalse(user().getBoolean("isSeting"));
        assertOpens(InfoSetOneActivity.class, logIn(Screens.start(LoginActivity.class), PHONE));
    }

    @Test
    public void olderSetupFlowSavesProfileLabelsAndMeetLabels() throws Exception {
        Screens.login(backend, PHONE);
        InformationOneActivity one = Screens.start(InformationOneActivity.class);
        Screens.settle();
        Screens.click(one, R.id.img_camera);
        // On this older screen, the camera button shows a popup, and its select-photo button
        // starts the picker.
        View popup = shadowOf(Screens.app()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.btn_select_photo).performClick();
        Screens.idle();
        pickPicture(one);
        Screens.type(one, R.id.edit_nick_name, "小红");
        Screens.click(one, R.id.radioButton_girl);
        // The wheels choose 25, 165 and 50. With the girl button, the saved user must hold sex 2
        // and these three numbers.
        pickNumber(one, R.id.rl_age, 25);
        pickNumber(one, R.id.rl_height, 165);
        pickNumber(one, R.id.rl_weight, 50);
        // Next is retried until a SexDialog shows. Confirming that dialog opens the labels screen.
        Screens.waitFor("avatar upload", () -> {
            Screens.click(one, R.id.img_next);
            return ShadowDialog.getLatestDialog() instanceof SexDialog;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        InformationTwoActivity two = (InformationTwoActivity) Screens.follow(nextScreen());
        Screens.settle();
        // Picking the first label of every group on the second and third screens leads to
        // MainActivity, and the saved user must have both isLabel and isMeet set to true.
        pickFirstLabels(two);
        Screens.click(two, R.id.img_next);
        InformationThreeActivity three = (InformationThreeActivity) Screens.follow(nextScreen());
        Screens.settle();
        pickFirstLabels(three);
        Screens.click(three, R.id.img_next);
        assertOpens(MainActivity.class, nextScreen());
        JSONObject me = user();
        assertEquals("小红", me.getString("nickname"));
        assertEquals(2, me.getInt("sex"));
        assertEquals(25, me.getInt("age"));
        assertEquals(165, me.getInt("height"));
        assertEquals(50, me.getInt("weight"));
        assertTrue(me.getString("avatar").endsWith(".jpg"));
        assertTrue(me.getBoolean("isLabel"));
        assertTrue(me.getBoolean("isMeet"));
    }

    @Test
    public void smsCodeScreenLogsInFromItsIntent() throws Exception {
        SMSCodeActivity sms = Screens.start(SMSCodeActivity.class,
                new Intent(Screens.app(), SMSCodeActivity.class).putExtra("phone", PHONE));
        // The phone from the extra appears in the screen's sent-to text.
        assertTrue(Screens.texts(sms).contains("短信已发送到" + PHONE + "手机号"));
        Screens.idle(60000);
        // After the countdown, tv_send asks for a code again.
        Screens.click(sms, R.id.tv_send);
        Screens.waitFor("sms code", () -> backend.lastCode(PHONE) != null);
        // with the server out of reach the login is tried once and the user is told
        String host = System.getProperty("dy.host");
        // An unreachable local port makes the login request fail. The old value is restored before
        // the second try.
        System.setProperty("dy.host", "http://127.0.0.1:1");
        // Typing the code alone starts the login here, with no button tap.
        Screens.type(sms, R.id.edit_code, backend.lastCode(PHONE));
        Screens.waitFor("login failed", () -> "登录失败请重试....".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("dy.host", host);
        Screens.type(sms, R.id.edit_code, backend.lastCode(PHONE));
        assertOpens(InformationOneActivity.class, nextScreen());
        assertTrue((boolean) SPUtils.get(Constant.IS_LOGIN, false));
    }

    @Test
    public void bannedAccountSeesALockThatCannotBeDismissed() throws Exception {
        // blockade true shows the lock dialog at start. Its back press is ignored, so the dialog
        // is still showing after idling.
        Screens.start(RegisterActivity.class,
                new Intent(Screens.app(), RegisterActivity.class).putExtra("blockade", true));
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(lock.getWindow().getDecorView()).contains("您的账号因违规已被封禁，如有疑问请联系客服"));
        lock.onBackPressed();
        Screens.idle();
        assertTrue(lock.isShowing());
    }
}
