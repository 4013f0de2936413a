/*
 * Robolectric tests that drive the about, FAQ, feedback and report screens as a user would, then
 * check both the UI and what the test backend recorded. Each test starts logged in as me.
 * fromMyCenter walks from the main shell to a row of the center, otherUser signs up a second
 * account directly through backend.call, and attachScreenshot feeds a generated bitmap through the
 * photo picker so uploads can be checked with download.
 */
package com.welmetro.dy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welmetro.dy.activity.AboutActivity;
import com.welmetro.dy.activity.AdviceFeedActivity;
import com.welmetro.dy.activity.DongTaiDetailTwoActivity;
import com.welmetro.dy.activity.ProblemDetailActivity;
import com.welmetro.dy.activity.UserInfoDetailActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About and updates, FAQ, feedback, report a user or a post. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest extends JobsTest {
    /**
     * Userid returned by Screens.login for this test's phone number, compared against the sender
     * of feedback.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        me = Screens.login(backend, "13700000001");
    }

    /** My center, from the settings entry of the main shell's mine tab, then one of its rows. */
    private Activity fromMyCenter(int row) throws Exception {
        // Each step clicks and then takes the started activity with Screens.follow; the center
        // gets Screens.settle before its row is clicked.
        MainActivityTwo main = Screens.start(MainActivityTwo.class);
        ((RadioButton) main.findViewById(R.id.radioMind)).performClick();
        Screens.idle();
        Screens.nextStarted();
        Screens.click(main, R.id.tv_setting);
        Activity center = Screens.follow();
        Screens.settle();
        Screens.nextStarted();
        Screens.click(center, row);
        return Screens.follow();
    }

    /** Another user, signed up by another client. */
    private String otherUser(String phone) throws Exception {
        // Two steps of the phone login: request 100 with receiveMobile, then request 101 with
        // loginType 0 and the code backend.lastCode reports; the userid is read from data[0].
        backend.call("/login", 100, new JSONObject().put("receiveMobile", phone));
        return backend.call("/login", 101, new JSONObject().put("loginType", 0).put("mobile", phone).put("userid", phone)
                .put("smsCode", backend.lastCode(phone))).getJSONArray("data").getJSONObject(0).getString("userid");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View popup() {
        // Takes the most recent popup from the Robolectric shadow application and fails unless it
        // is showing.
        PopupWindow popup = shadowOf(Screens.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Adds a screenshot as a person would: + → 拍照 → the picker's camera answers with a picture. */
    private void attachScreenshot(Activity advice) throws Exception {
        // The + tile is the first child of the first row inside zzImageBox.
        ViewGroup box = advice.findViewById(R.id.zzImageBox);
        ((ViewGroup) box.getChildAt(0)).getChildAt(0).performClick();
        popup().findViewById(R.id.btn_take_photo).performClick();
        Screens.idle();
        Intent pick = Screens.nextStarted();
        Activity picker = Screens.follow(pick);
        // The picker asks for the camera with a result request; a 60x120 bitmap is returned to it
        // as the data extra.
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        Bitmap shot = Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xFF4A90E2);
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        // Results are relayed by hand: the camera answer goes to the picker, and the picker's
        // result code and intent go to the advice screen under the original pick intent.
        shadowOf(advice).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.idle();
    }

    private static long download(String url) throws Exception {
        // Counts the body's bytes one read at a time; a non-zero count shows the uploaded file can
        // be fetched.
        long n = 0;
        try (InputStream in = new URL(url).openStream()) {
            while (in.read() >= 0) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aboutFindsANewerVersionDownloadsItAndTheShellPromptsIt() throws Exception {
        // Raises the backend's version to code 2, so the update check sees a newer release named
        // dingyu-1.1.0.apk.
        backend.content().getJSONObject("version").put("code", 2).put("name", "1.1.0").put("apk", "dingyu-1.1.0.apk");
        Activity about = fromMyCenter(R.id.rl_about);
        assertTrue(about instanceof AboutActivity);
        Screens.waitFor("about text", () -> text(about, R.id.tv_content).startsWith("叮遇是一款"));
        Screens.click(about, R.id.rl_check_update);
        Screens.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1. 优化附近的人\n2. 修复已知问题", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());
        update.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        // The download is expected in the app cache directory under the apk name from the backend.
        File apk = new File(Screens.app().getCacheDir(), "dingyu-1.1.0.apk");
        Screens.waitFor("apk downloaded", () -> apk.length() > 0);

        // Clearing the recorded dialogs makes getLatestDialog below refer to what the freshly
        // started shell shows.
        ShadowDialog.reset();
        Screens.start(MainActivityTwo.class);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("1. 优化附近的人\n2. 修复已知问题", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        // Deleting the file, asserted to exist, makes the next wait prove a new download from the
        // shell's prompt.
        assertTrue(apk.delete());
        prompt.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        Screens.waitFor("apk downloaded from the prompt", () -> apk.length() > 0);
    }

    @Test
    public void aboutSaysUpToDateWhenNoNewerVersionAndTheShellDoesNotPrompt() throws Exception {
        // With the backend version left unchanged, the check finds nothing newer.
        Activity about = fromMyCenter(R.id.rl_about);
        Screens.click(about, R.id.rl_check_update);
        Screens.waitFor("answer", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        ShadowDialog.reset();
        Screens.start(MainActivityTwo.class);
        // No dialog at all from the shell after the reset.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void readAFaqAnswer() throws Exception {
        Activity faq = fromMyCenter(R.id.rl_problem);
        RecyclerView list = faq.findViewById(R.id.recycleView);
        Screens.waitFor("faq", () -> list.getAdapter().getItemCount() == 3);
        // RecyclerView creates no children until it is laid out, so it is measured and laid out by
        // hand at 1080x1920 before getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Clicks the second entry, whose detail texts are asserted below.
        list.getChildAt(1).performClick();
        Activity detail = Screens.follow();
        assertTrue(detail instanceof ProblemDetailActivity);
        assertEquals("怎样才能不被附近的人看到？", text(detail, R.id.tv_title));
        assertEquals("在设置中打开隐身，附近的人地图上就不会再显示你。", text(detail, R.id.tv_remark));
    }

    @Test
    public void sendFeedbackWithAScreenshot() throws Exception {
        Activity feedback = fromMyCenter(R.id.rl_fan_kui);
        ListView types = feedback.findViewById(R.id.listView);
        Screens.waitFor("types", () -> types.getAdapter().getCount() == 3);
        // List position 1 is sent as type 2, as the assertion below checks.
        types.performItemClick(null, 1, 1);
        Activity advice = Screens.follow();
        Screens.settle();
        Screens.type(advice, R.id.edit_reason, "发布动态时偶尔闪退");
        attachScreenshot(advice);
        Screens.click(advice, R.id.tv_commit);
        Screens.waitFor("sent", advice::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JSONObject sent = backend.feedback().get(0);
        assertEquals("发布动态时偶尔闪退", sent.getString("content"));
        assertEquals(2, sent.getInt("type"));
        assertEquals(me, sent.getString("userid"));
        String shot = sent.getJSONArray("resList").getJSONObject(0).getString("vurl");
        // Polled with waitFor until the stored vurl returns a non-empty body.
        Screens.waitFor("screenshot uploaded", () -> download(shot) > 0);
    }

    @Test
    public void reportAPostAndTheBackendKeepsIt() throws Exception {
        String other = otherUser("13700000002");
        // The second account posts with content 广告 and an empty res list, then request 100 lists
        // that user's posts from offset 0 to get the new post's id.
        backend.call("/dyc", 103, new JSONObject().put("userid", other).put("type", 1).put("content", "广告").put("res", "[]"));
        int post = backend.call("/dyc", 100, new JSONObject().put("userid", other).put("type", 1).put("offset", 0))
                .getJSONArray("data").getJSONObject(0).getInt("id");
        Intent open = new Intent(Screens.app(), DongTaiDetailTwoActivity.class).putExtra("dt_id", post);
        Activity detail = Screens.start(DongTaiDetailTwoActivity.class, open);
        RecyclerView list = detail.findViewById(R.id.recycleView);
        Screens.waitFor("post", () -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The report icon on the first row opens a popup whose btn_jubao leads to
        // AdviceFeedActivity.
        list.getChildAt(0).findViewById(R.id.image_jubao).performClick();
        popup().findViewById(R.id.btn_jubao).performClick();
        Activity advice = Screens.follow();
        assertTrue(advice instanceof AdviceFeedActivity);
        Screens.settle();
        Screens.type(advice, R.id.edit_reason, "发广告");
        attachScreenshot(advice);
        Screens.click(advice, R.id.tv_commit);
        Screens.waitFor("report kept", () -> backend.reports().size() == 1);
        JSONObject report = backend.reports().get(0);
        // The report is tied to the post by tagDynamicId and carries the one screenshot.
        assertEquals(post, report.getInt("tagDynamicId"));
        assertEquals("发广告", report.getString("content"));
        assertEquals(1, report.getJSONArray("resList").length());
    }

    @Test
    public void reportingAUserWithoutAScreenshotIsRefused() throws Exception {
        String other = otherUser("13700000002");
        Activity card = Screens.start(UserInfoDetailActivity.class,
                new Intent(Screens.app(), UserInfoDetailActivity.class).putExtra("user_id", other));
        Screens.settle();
        // From the user card, rl_jubao opens a settings screen whose own rl_jubao opens the report
        // form.
        Screens.click(card, R.id.rl_jubao);
        Activity settings = Screens.follow();
        Screens.click(settings, R.id.rl_jubao);
        Activity advice = Screens.follow();
        Screens.settle();
        Screens.type(advice, R.id.edit_reason, "骚扰");
        // Committing without a screenshot shows 照片不能为空, leaves the form open and stores no report.
        Screens.click(advice, R.id.tv_commit);
        Screens.settle();
        assertEquals("照片不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());
        assertTrue(backend.reports().isEmpty());
    }
}
