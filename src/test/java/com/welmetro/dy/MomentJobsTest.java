/*
 * Robolectric tests that drive the moments screens end to end against the inherited backend
 * object. Each test seeds users, follows, moments and comments through backend.call. It then logs
 * in with Screens.login, starts an activity and taps its views. It checks both the texts on screen
 * and the data the backend returns afterwards. The helpers share a few techniques: fragments are
 * found by walking fragment managers recursively, and rows come from a RecyclerView laid out by
 * hand. Activity results are passed between screens by hand through ShadowActivity.receiveResult.
 * Tests also share state through SPUtils preferences and the static VideoStore.path.
 */
package com.welmetro.dy;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welmetro.dy.activity.DongTaiActivity;
import com.welmetro.dy.activity.DongTaiDetailActivity;
import com.welmetro.dy.activity.DongTaiDetailTwoActivity;
import com.welmetro.dy.activity.MindCenterActivity;
import com.welmetro.dy.activity.PublishCircleActivity;
import com.welmetro.dy.activity.UnreadMessActivity;
import com.welmetro.dy.activity.VipCenterActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.childfragment.IndexDTFragment;
import com.welmetro.dy.childfragment.SysMessageFragment;
import com.welmetro.dy.editvideo.SelectVideoEditActivity;
import com.welmetro.dy.fragment.DyMyFragment;
import com.welmetro.dy.fragment.FriendFragment;
import com.welmetro.dy.fragment.NaviIndexFragment;
import com.welmetro.dy.fragment.NaviMessageFragment;
import com.welmetro.dy.fragment.TuiJianFragment;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.view.friendscircle.DingBuyDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Paid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Moments: browse, read, publish, like, comment, delete, notices. */
@RunWith(RobolectricTestRunner.class)
public class MomentJobsTest extends JobsTest {
    /**
     * Phone numbers used as login accounts; a test switches the acting user by calling
     * Screens.login again with the other number before starting the next screen.
     */
    private static final String AUTHOR = "13800000021";
    private static final String COMMENTER = "13800000022";

    @Test
    public void newUserPublishesTwoPhotosThenLikeCommentNoticeAndDelete() throws Exception {
        // The commenter is logged in and made VIP first, mainly to learn its id; logging in as
        // AUTHOR last leaves the author as the user the publishing steps act as.
        String commenter = Screens.login(backend, COMMENTER);
        Paid.setVip(backend, commenter, 30);
        Screens.login(backend, AUTHOR);

        // publish from the home tab with two photos
        MainActivityTwo main = Screens.start(MainActivityTwo.class);
        NaviIndexFragment home = fragment(main, NaviIndexFragment.class);
        // The home tab's publish button starts PublishCircleActivity, and Screens.follow hands
        // back that started screen.
        home.getView().findViewById(R.id.tv_publish_dt).performClick();
        Screens.idle();
        PublishCircleActivity publish = (PublishCircleActivity) Screens.follow();
        Screens.type(publish, R.id.edit_publish, "今天去爬山了");
        // Each trip through the media popup re-taps the photo box's last cell, so the popup is
        // fetched again before the camera button.
        mediaPopup(publish).findViewById(R.id.btn_select_photo).performClick();
        byte[][] photos = {"山顶".getBytes("UTF-8"), "云海".getBytes("UTF-8")};
        // The image picker is answered with only the first photo; the second reaches the screen
        // through the camera path below.
        pickPhotos(publish, photos[0]);
        // the second is taken with the camera
        mediaPopup(publish).findViewById(R.id.btn_take_photo).performClick();
        Screens.takePhoto(publish, photos[1]);
        Screens.click(publish, R.id.tv_publish);
        // The publish screen finishing is the signal that the upload and the post are done.
        Screens.waitFor("published", publish::isFinishing);

        // the moments feed of the home tab shows it on top with both photos, uploaded
        RecyclerView feed = homeFeed(home);
        View row = row(feed, 0);
        assertTrue(Screens.texts(row).contains("今天去爬山了"));
        noWishFields(row);
        // the home feed shows the first photo with the count of the others on it
        assertEquals(1, images(row.findViewById(R.id.multiImagView)));
        assertTrue(Screens.texts(row.findViewById(R.id.multiImagView)).contains("1+"));
        // Asked as the commenter; this relies on the new moment being the first entry of the
        // listing.
        int id = latestMomentId(commenter);
        JSONArray res = backend.call("/dyc", 105, new JSONObject().put("userid", commenter).put("id", id))
                .getJSONArray("data").getJSONObject(0).getJSONArray("resourceList");
        // The stored resources keep the order of adding: index 0 holds the picked photo and index
        // 1 the camera photo, each fetched back by url and compared byte for byte.
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(photos[i], Screens.get(res.getJSONObject(i).getString("url")));
        }

        // like it
        row.findViewById(R.id.img_dianzan).performClick();
        // The row is looked up again on every poll, because the holder at position 0 may be
        // rebound after the like.
        Screens.waitFor("liked", () -> "1".equals(((TextView) row(feed, 0).findViewById(R.id.tv_dianzan_num)).getText().toString()));

        // a VIP user deletes an own moment in the moments screen, then comments on the next one
        Screens.login(backend, COMMENTER);
        // In the recommended feed row 0 is a header, so row 1 is this newest own moment; deleting
        // it moves the author's moment up to row 1 for the comment.
        post(commenter, "随手一发");
        DongTaiActivity moments = Screens.start(DongTaiActivity.class);
        RecyclerView recommended = recommended(moments);
        // The count is taken before the delete so the wait below can expect exactly one row fewer.
        int rows = recommended.getAdapter().getItemCount();
        row(recommended, 1).findViewById(R.id.deleteBtn).performClick();
        Screens.idle();
        confirm();
        Screens.waitFor("own moment deleted", () -> recommended.getAdapter().getItemCount() == rows - 1);
        // A VIP commenter, so the comment is sent instead of the buy dialog shown in the non-VIP
        // test.
        comment(moments, recommended, 1, R.id.ll_img_pinglun, "风景真美");
        Screens.waitFor("comment shown", () -> Screens.texts(row(recommended, 1)).toString().contains("风景真美"));

        // the author reads the notice in the messages tab and it opens the moment
        Screens.login(backend, AUTHOR);
        main = Screens.start(MainActivityTwo.class);
        ((RadioButton) main.findViewById(R.id.radioMess)).performClick();
        Screens.idle();
        NaviMessageFragment messages = fragment(main, NaviMessageFragment.class);
        ((TabLayout) messages.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        Screens.idle();
        // Tab 1 of the messages tab holds SysMessageFragment; the test expects exactly one notice,
        // carrying the comment text.
        RecyclerView notices = list(fragment(main, SysMessageFragment.class));
        Screens.waitFor("notice", () -> notices.getAdapter().getItemCount() == 1);
        assertTrue(Screens.texts(row(notices, 0)).contains("风景真美"));
        row(notices, 0).performClick();
        // The tap starts an activity asynchronously, so the test waits for a queued start before
        // following it.
        Screens.waitFor("notice opened", () -> shadowOf(Screens.app()).peekNextStartedActivity() != null);
        Activity detail = Screens.follow();
        assertTrue(detail instanceof DongTaiDetailTwoActivity);
        Screens.waitFor("moment shown", () -> Screens.texts(detail).toString().contains("今天去爬山了"));
        assertTrue(Screens.texts(detail).toString().contains("风景真美"));
        noWishFields(detail.getWindow().getDecorView());

        // the commenter deletes the comment
        Screens.login(backend, COMMENTER);
        moments = Screens.start(DongTaiActivity.class);
        RecyclerView again = recommended(moments);
        // The first child of the row's comment list is the comment posted above; tapping it asks
        // for confirmation before deleting.
        ViewGroup comments = row(again, 1).findViewById(R.id.commentList);
        comments.getChildAt(0).performClick();
        Screens.idle();
        confirm();
        Screens.waitFor("comment deleted", () -> !Screens.texts(row(again, 1)).toString().contains("风景真美"));
        // The backend's replyNum must drop back to 0, not just the text on screen.
        assertEquals(0, backend.call("/dyc", 105, new JSONObject().put("userid", commenter).put("id", id))
                .getJSONArray("data").getJSONObject(0).getInt("replyNum"));

        // the author deletes the moment
        Screens.login(backend, AUTHOR);
        main = Screens.start(MainActivityTwo.class);
        RecyclerView mine = homeFeed(fragment(main, NaviIndexFragment.class));
        row(mine, 0).findViewById(R.id.deleteBtn).performClick();
        Screens.idle();
        confirm();
        Screens.waitFor("moment deleted", () -> mine.getAdapter().getItemCount() == 0);
        // The commenter's own moment was deleted earlier, so after this delete the listing must be
        // empty.
        assertEquals(0, backend.call("/dyc", 100, new JSONObject().put("userid", commenter).put("type", 1).put("offset", 0))
                .getJSONArray("data").length());
    }

    @Test
    public void homeMomentsPageByOffsetLoadMoreAndRefresh() throws Exception {
        String other = register("13800000031", "路人");
        // Twelve moments make one full page of ten plus a second page of two.
        for (int i = 1; i <= 12; i++) {
            post(other, "第" + i + "条");
        }
        Screens.login(backend, AUTHOR);
        MainActivityTwo main = Screens.start(MainActivityTwo.class);
        RecyclerView feed = homeFeed(fragment(main, NaviIndexFragment.class));
        assertEquals(10, feed.getAdapter().getItemCount());
        // The feed is newest first, so the last posted, number 12, sits at row 0 and number 1 ends
        // up at row 11.
        assertTrue(Screens.texts(row(feed, 0)).contains("第12条"));
        SmartRefreshLayout refresh = (SmartRefreshLayout) feed.getParent();
        // A negative drag pulls up and loads the next page; a positive one pulls down and reloads
        // from offset 0, going back to ten rows with the new post on top.
        pull(refresh, -600);
        Screens.waitFor("second page", () -> feed.getAdapter().getItemCount() == 12);
        assertTrue(Screens.texts(row(feed, 11)).contains("第1条"));
        post(other, "新的一条");
        pull(refresh, 600);
        // Extra idle time lets the refresh finish before the count is polled.
        Screens.idle(1600);
        Screens.waitFor("refreshed", () -> feed.getAdapter().getItemCount() == 10);
        assertTrue(Screens.texts(row(feed, 0)).contains("新的一条"));
    }

    @Test
    public void momentsScreenShowsFriendsRecommendedAndMine() throws Exception {
        String friend = register("13800000031", "阿友");
        String stranger = register("13800000032", "路人");
        String me = Screens.login(backend, AUTHOR);
        // The same /users call 108 that the notice test uses to produce a follow notice; here it
        // makes me follow friend, so only friend's moment belongs in the friends feed.
        backend.call("/users", 108, new JSONObject().put("userid", me).put("taguserid", friend));
        post(friend, "朋友的动态");
        post(stranger, "路人的动态");
        // kept is posted before the moment that gets deleted, so once the newer one is gone kept
        // is the newest own moment.
        int kept = post(me, "我的动态");
        post(me, "删掉的");
        Paid.setVip(backend, me, 30);
        Screens.login(backend, AUTHOR);
        // a user past the first-run steps opens the moments from the map's button
        SPUtils.put(Constant.IS_SETTING, true);
        SPUtils.put(Constant.IS_LABEL, true);
        SPUtils.put(Constant.IS_MEET, true);
        SPUtils.put(Constant.IS_FIRST_YD, true);
        Screens.click(Screens.start(MainActivity.class), R.id.img_dongtai);
        DongTaiActivity moments = (DongTaiActivity) Screens.follow();
        // The recommended feed must mix friend, stranger and own moments.
        String recommended = feedTexts(recommended(moments));
        assertTrue(recommended, recommended.contains("朋友的动态") && recommended.contains("路人的动态") && recommended.contains("我的动态"));
        ViewGroup tabs = moments.findViewById(R.id.tablayout);
        tabs.getChildAt(0).performClick();
        String friends = feedTexts(list(fragment(moments, FriendFragment.class)));
        assertTrue(friends, friends.contains("朋友的动态") && !friends.contains("路人的动态") && !friends.contains("我的动态"));
        // a comment on the first row of the friends and of the own feed lands on that row's moment
        RecyclerView friendFeed = list(fragment(moments, FriendFragment.class));
        // Row 1 is the first moment because row 0 of each moments feed is a header; comment finds
        // the input of the fragment that holds this feed.
        comment(moments, friendFeed, 1, R.id.img_pinglun, "真好");
        Screens.waitFor("friend comment shown", () -> Screens.texts(row(friendFeed, 1)).toString().contains("真好"));
        tabs.getChildAt(2).performClick();
        RecyclerView myFeed = list(fragment(moments, DyMyFragment.class));
        String mine = feedTexts(myFeed);
        assertTrue(mine, mine.contains("我的动态") && !mine.contains("朋友的动态") && !mine.contains("路人的动态"));
        comment(moments, myFeed, 1, R.id.img_pinglun, "自己评");
        Screens.waitFor("own comment shown", () -> Screens.texts(row(myFeed, 1)).toString().contains("自己评"));
        // after deleting the newest, a tap on the next row opens that row's moment
        int rows = myFeed.getAdapter().getItemCount();
        // Row 1 is the newest own moment (the one posted last), and deleting it leaves kept at row
        // 1.
        row(myFeed, 1).findViewById(R.id.deleteBtn).performClick();
        Screens.idle();
        confirm();
        Screens.waitFor("deleted", () -> myFeed.getAdapter().getItemCount() == rows - 1);
        row(myFeed, 1).performClick();
        // The detail intent carries the moment id as dt_id; 0 is the default when the extra is
        // absent.
        assertEquals(kept, Screens.nextStarted().getIntExtra("dt_id", 0));
    }

    @Test
    public void readingAMomentLowersTheUnreadReplyCount() throws Exception {
        String other = register("13800000031", "阿友");
        String me = Screens.login(backend, AUTHOR);
        int id = post(me, "我的动态");
        // Seeds one comment by other on my moment, with an empty toUserid.
        backend.call("/dyc", 108, new JSONObject().put("dynamicId", id).put("dynamicUserid", me)
                .put("content", "沙发").put("fromUserid", other).put("toUserid", ""));
        // DT_NUM is the count the header shows as "1条回复"; opening a moment must reset it to 0.
        SPUtils.put(Constant.DT_NUM, 1);
        DongTaiActivity moments = Screens.start(DongTaiActivity.class);
        RecyclerView feed = recommended(moments);
        assertTrue(Screens.texts(row(feed, 0)).contains("1条回复"));
        // Row 1 is the moment itself, since row 0 is the header showing the reply count.
        row(feed, 1).performClick();
        Activity detail = Screens.follow();
        assertTrue(detail instanceof DongTaiDetailActivity);
        Screens.waitFor("moment", () -> Screens.texts(detail).toString().contains("沙发"));
        assertTrue(Screens.texts(detail).toString().contains("我的动态"));
        assertEquals(0, (int) SPUtils.get(Constant.DT_NUM, 0));
    }

    @Test
    public void publishAVideoFromMyMoments() throws Exception {
        File video = new File(Screens.app().getCacheDir(), "trip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("视频".getBytes("UTF-8"));
        }
        // The path must be set before the provider is registered, since every query of VideoStore
        // returns a row built from it.
        VideoStore.path = video.getAbsolutePath();
        // Registering VideoStore under MediaStore.AUTHORITY makes media store queries of the video
        // picker land on this fake.
        Robolectric.setupContentProvider(VideoStore.class, MediaStore.AUTHORITY);
        Screens.login(backend, AUTHOR);
        DongTaiActivity moments = Screens.start(DongTaiActivity.class);
        ((ViewGroup) moments.findViewById(R.id.tablayout)).getChildAt(2).performClick();
        DyMyFragment mine = fragment(moments, DyMyFragment.class);
        // Called only for its wait, so the fragment's list is loaded before the publish button is
        // tapped.
        list(mine);
        mine.getView().findViewById(R.id.img_fabiao).performClick();
        Screens.idle();
        // The publish screen is started for a result, so its intent is taken from the for-result
        // queue and later used to pass the result back.
        ShadowActivity.IntentForResult request = startedForResult(moments, PublishCircleActivity.class);
        PublishCircleActivity publish = (PublishCircleActivity) Screens.follow(request.intent);
        Screens.type(publish, R.id.edit_publish, "旅行视频");
        mediaPopup(publish).findViewById(R.id.select_video).performClick();
        Activity videos = Screens.follow(startedForResult(publish, SelectVideoEditActivity.class).intent);
        RecyclerView videoList = videos.findViewById(R.id.recycleView);
        Screens.waitFor("videos", () -> videoList.getAdapter().getItemCount() > 0);
        row(videoList, 0).performClick();
        Screens.idle();
        // Robolectric does not deliver activity results between screens by itself, so the picker's
        // code and data are handed to the publish screen by hand.
        shadowOf(publish).receiveResult(new Intent(publish, SelectVideoEditActivity.class),
                shadowOf(videos).getResultCode(), shadowOf(videos).getResultIntent());
        Screens.settle();
        assertEquals(View.VISIBLE, publish.findViewById(R.id.video_play).getVisibility());
        Screens.click(publish, R.id.tv_publish);
        Screens.waitFor("published", publish::isFinishing);
        // Only the result code goes back to the moments screen; the data intent is null.
        shadowOf(moments).receiveResult(request.intent, shadowOf(publish).getResultCode(), null);
        Screens.idle(900);
        RecyclerView feed = list(mine);
        // More than one row is needed because row 0 is the header; the new video moment is
        // expected at row 1.
        Screens.waitFor("my moments", () -> feed.getAdapter().getItemCount() > 1);
        assertTrue(Screens.texts(row(feed, 1)).contains("旅行视频"));
        JSONObject res = backend.call("/dyc", 102, new JSONObject().put("userid", SPUtils.get(Constant.USER_ID, "")).put("offset", 0))
                .getJSONArray("data").getJSONObject(0).getJSONArray("resourceList").getJSONObject(0);
        // The resource has type 1 and its bytes match the file written above.
        assertEquals(1, res.getInt("type"));
        assertArrayEquals("视频".getBytes("UTF-8"), Screens.get(res.getString("url")));
    }

    @Test
    public void likeAndUnlikeInTheRecommendedFeed() throws Exception {
        String other = register("13800000031", "阿友");
        int id = post(other, "求点赞");
        Screens.login(backend, AUTHOR);
        DongTaiActivity moments = Screens.start(DongTaiActivity.class);
        RecyclerView feed = recommended(moments);
        // Row 1 is the other user's moment; a second tap on the same button undoes the like, and
        // starNum checks the backend follows both times.
        row(feed, 1).findViewById(R.id.img_dianzan).performClick();
        Screens.waitFor("liked", () -> "1".equals(likes(row(feed, 1))));
        assertEquals(1, starNum(other, id));
        row(feed, 1).findViewById(R.id.img_dianzan).performClick();
        Screens.waitFor("unliked", () -> "0".equals(likes(row(feed, 1))));
        assertEquals(0, starNum(other, id));
    }

    @Test
    public void nonVipCommentGetsTheBuyDialogThatOpensVipCenter() throws Exception {
        String other = register("13800000031", "阿友");
        int id = post(other, "来评论");
        Screens.login(backend, AUTHOR);
        DongTaiActivity moments = Screens.start(DongTaiActivity.class);
        RecyclerView feed = recommended(moments);
        // AUTHOR is not made VIP in this test, so sending the comment opens DingBuyDialog instead
        // of posting.
        comment(moments, feed, 1, R.id.ll_img_pinglun, "我想说");
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof DingBuyDialog && buy.isShowing());
        buy.findViewById(R.id.btn_confirm).performClick();
        Screens.idle();
        assertEquals(VipCenterActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        Screens.settle();
        // The comment must not reach the backend: replyNum stays 0.
        assertEquals(0, backend.call("/dyc", 105, new JSONObject().put("userid", other).put("id", id))
                .getJSONArray("data").getJSONObject(0).getInt("replyNum"));
    }

    @Test
    public void vipRepliesToAComment() throws Exception {
        String other = register("13800000031", "阿友");
        int id = post(other, "周末去哪");
        // A comment by a third user, 小美, so the reply has someone to address.
        backend.call("/dyc", 108, new JSONObject().put("dynamicId", id).put("dynamicUserid", other)
                .put("content", "去海边").put("fromUserid", register("13800000032", "小美")).put("toUserid", ""));
        String me = Screens.login(backend, AUTHOR);
        Paid.setVip(backend, me, 30);
        Screens.login(backend, AUTHOR);
        DongTaiActivity moments = Screens.start(DongTaiActivity.class);
        RecyclerView feed = recommended(moments);
        ((ViewGroup) row(feed, 1).findViewById(R.id.commentList)).getChildAt(0).performClick();
        Screens.idle();
        TuiJianFragment tuiJian = fragment(moments, TuiJianFragment.class);
        TextView input = tuiJian.getView().findViewById(R.id.circleEt);
        assertEquals("回复小美:", input.getHint().toString());
        input.setText("我也去");
        tuiJian.getView().findViewById(R.id.sendIv).performClick();
        // A reply is rendered as "回复 name: text" inside the row's comment list.
        Screens.waitFor("reply shown", () -> Screens.texts(row(feed, 1)).toString().contains("回复 小美: 我也去"));
    }

    @Test
    public void repliesHeaderOpensNoticesAndAFollowNoticeOpensTheFollower() throws Exception {
        String fan = register("13800000031", "阿友");
        String me = Screens.login(backend, AUTHOR);
        int id = post(me, "我的动态");
        // The call whose notice reads "赞了你"; the follow below comes later and so is listed first.
        backend.call("/dyc", 110, new JSONObject().put("userid", fan).put("id", id).put("opt", 1).put("dynamicUserid", me));
        backend.call("/users", 108, new JSONObject().put("userid", fan).put("taguserid", me));
        // The header shows DT_NUM as its reply count, here 2, and tapping it opens
        // UnreadMessActivity.
        SPUtils.put(Constant.DT_NUM, 2);
        DongTaiActivity moments = Screens.start(DongTaiActivity.class);
        View header = row(recommended(moments), 0);
        assertTrue(Screens.texts(header).contains("2条回复"));
        header.findViewById(R.id.ll_empty).performClick();
        Activity unread = Screens.follow();
        assertTrue(unread instanceof UnreadMessActivity);
        RecyclerView notices = list(fragment((FragmentActivity) unread, SysMessageFragment.class));
        Screens.waitFor("notices", () -> notices.getAdapter().getItemCount() == 2);
        assertTrue(Screens.texts(row(notices, 0)).contains("关注了你"));
        assertTrue(Screens.texts(row(notices, 1)).contains("赞了你"));
        row(notices, 0).performClick();
        Screens.waitFor("follower opened", () -> shadowOf(Screens.app()).peekNextStartedActivity() != null);
        Intent next = Screens.nextStarted();
        assertEquals(MindCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(fan, next.getStringExtra("user_id"));
        // Opening the follow notice removes it, leaving one notice.
        assertEquals(1, notices.getAdapter().getItemCount());
    }

    // ---- helpers

    /** The recommended feed of the moments screen, loaded. */
    private static RecyclerView recommended(DongTaiActivity moments) throws Exception {
        RecyclerView feed = list(fragment(moments, TuiJianFragment.class));
        // More than one item is needed because item 0 is the header, so at least one moment has
        // loaded.
        Screens.waitFor("recommended moments", () -> feed.getAdapter().getItemCount() > 1);
        return feed;
    }

    private String register(String phone, String nickname) throws Exception {
        // Call 100 sends the code to the phone; call 101 logs in with the code the backend
        // recorded for that phone and returns the new user's id from data[0].
        backend.call("/login", 100, new JSONObject().put("userid", phone).put("receiveMobile", phone));
        return backend.call("/login", 101, new JSONObject().put("platfrom", "AND").put("loginType", 0)
                .put("smsCode", backend.lastCode(phone)).put("mobile", phone).put("userid", phone).put("nickname", nickname)
                .put("sex", 1).put("latitude", 39.9).put("longitude", 116.4))
                .getJSONArray("data").getJSONObject(0).getString("userid");
    }

    private int post(String userid, String content) throws Exception {
        // A text-only moment: type 1 with an empty resource list; its id is then taken from the
        // newest entry of the listing.
        backend.call("/dyc", 103, new JSONObject().put("userid", userid).put("type", 1).put("content", content).put("res", "[]"));
        return latestMomentId(userid);
    }

    /**
     * Reads the like count of moment id as seen by viewer, straight from the backend.
     */
    private int starNum(String viewer, int id) throws Exception {
        return backend.call("/dyc", 105, new JSONObject().put("userid", viewer).put("id", id))
                .getJSONArray("data").getJSONObject(0).getInt("starNum");
    }

    private static String likes(View row) {
        return ((TextView) row.findViewById(R.id.tv_dianzan_num)).getText().toString();
    }

    private static String feedTexts(RecyclerView list) throws Exception {
        // Waits past the header, then lays the list out through row so its row views exist before
        // their texts are collected.
        Screens.waitFor("feed", () -> list.getAdapter().getItemCount() > 1);
        row(list, 0);
        return Screens.texts(list).toString();
    }

    /** A finger drag on the layout: negative dy pulls up (load more), positive pulls down (refresh). */
    private static void pull(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        // Up drags start low and down drags start high so the whole move stays on screen: for dy =
        // -600 the finger goes 800, 500, 200, and for dy = 600 it goes 100, 400, 700.
        int y = dy < 0 ? 800 : 100;
        // Events are spaced 50 ms apart and dispatched in order DOWN, two MOVEs, UP, so the layout
        // sees a full gesture.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, y + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 200, y + dy, 0));
        Screens.idle();
    }

    private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> cls) throws Exception {
        ShadowActivity shadow = shadowOf(from);
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        Screens.waitFor(cls.getSimpleName(), () -> {
            // Each poll drains every queued for-result start and keeps the last one for cls; a
            // match found on an earlier poll stays in found[0].
            for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
                if (cls.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        // Also removes the next entry of the application's started-activity queue, which a later
        // peekNextStartedActivity would otherwise return.
        shadowOf(Screens.app()).getNextStartedActivity();
        return found[0];
    }

    /** The device's media store as the video picker reads it: one video. */
    public static class VideoStore extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; it must be set before
         * setupContentProvider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The selection, arguments and uri are ignored; the cursor has the caller's projection
            // as columns. MatrixCursor.addRow throws unless the projection has exactly three
            // columns, filled with the path, the file name and 3000L.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path, new File(path).getName(), 3000L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports video/mp4.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: insert returns null and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private int latestMomentId(String viewer) throws Exception {
        // Takes the id of the first entry of the /dyc call 100 listing at offset 0; callers rely
        // on the newest moment coming first.
        return backend.call("/dyc", 100, new JSONObject().put("userid", viewer).put("type", 1).put("offset", 0))
                .getJSONArray("data").getJSONObject(0).getInt("id");
    }

    /** Answers the image picker the publish screen opened with picture files holding these bytes. */
    private void pickPhotos(Activity publish, byte[]... photos) throws Exception {
        // Waits until the publish screen has started ImageGridActivity for a result and uses that
        // request to answer it.
        ShadowActivity.IntentForResult picker = startedForResult(publish, ImageGridActivity.class);
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < photos.length; i++) {
            // Files are named by index in the cache dir, so a later call overwrites photo0.jpg and
            // the rest.
            File file = new File(Screens.app().getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(photos[i]);
            }
            ImageItem item = new ImageItem();
            item.path = file.getAbsolutePath();
            item.name = file.getName();
            items.add(item);
        }
        // The result carries ImagePicker's items code and its list extra, the form the picker
        // itself returns.
        shadowOf(publish).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        Screens.settle();
    }

    /** Opens the comment box through the row's comment button of a moments feed and sends the text. */
    private void comment(Activity screen, RecyclerView feed, int position, int button, String text) throws Exception {
        // Each feed fragment has its own comment input, so the text goes into the input of the
        // fragment whose view holds this feed.
        row(feed, position).findViewById(button).performClick();
        Screens.idle();
        Fragment owner = fragmentOf(screen, feed);
        ((TextView) owner.getView().findViewById(R.id.circleEt)).setText(text);
        owner.getView().findViewById(R.id.sendIv).performClick();
        Screens.idle();
    }

    private RecyclerView homeFeed(NaviIndexFragment home) throws Exception {
        ((TabLayout) home.getView().findViewById(R.id.tabLayout)).getTabAt(2).select();
        Screens.idle(1600);
        RecyclerView feed = list(fragment(home.getActivity(), IndexDTFragment.class));
        Screens.waitFor("home moments", () -> feed.getAdapter().getItemCount() > 0);
        return feed;
    }

    private static RecyclerView list(Fragment fragment) throws Exception {
        // Waits a fixed time before reading the view; the list may still be empty, so callers wait
        // on the count themselves.
        Screens.idle(1000);
        return fragment.getView().findViewById(R.id.recycleView);
    }

    /** The row at an adapter position, laid out. */
    private static View row(RecyclerView list, int position) throws Exception {
        Screens.idle();
        // A fixed 1080 by 5000 exact size plus layout makes the RecyclerView create holders for
        // the positions that fit; a position past that height has no holder and fails with the
        // current item count.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    private static int images(View view) {
        // An ImageView counts as one without looking inside it; groups add up the counts of their
        // children recursively.
        if (view instanceof ImageView) {
            return 1;
        }
        int n = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += images(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // Searches child fragment managers too; a missing fragment is a test failure, not null.
        T found = find(activity.getSupportFragmentManager(), cls);
        if (found == null) {
            throw new AssertionError("no " + cls.getSimpleName());
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> cls) {
        // Depth first: a fragment is checked before its children, and the first match in manager
        // order wins.
        for (Fragment f : manager.getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
            T inner = find(f.getChildFragmentManager(), cls);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static Fragment fragmentOf(Activity screen, View view) {
        // Walks from the view up through its parents and returns the first fragment, in the order
        // of all, whose root view is the view or one of its ancestors.
        for (Fragment f : all(((FragmentActivity) screen).getSupportFragmentManager())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v == f.getView()) {
                    return f;
                }
            }
        }
        throw new AssertionError("no fragment holds the view");
    }

    private static List<Fragment> all(FragmentManager manager) {
        List<Fragment> out = new ArrayList<>();
        // Flattens the tree in pre-order, so each fragment is listed before its child fragments.
        for (Fragment f : manager.getFragments()) {
            out.add(f);
            out.addAll(all(f.getChildFragmentManager()));
        }
        return out;
    }

    /** Taps the + of the publish screen's photo box (its last cell): the popup to pick photos or a video. */
    private static View mediaPopup(Activity publish) {
        ViewGroup box = publish.findViewById(R.id.zzImageBox);
        // The photo box's last child is a group of cells whose last cell is the add button, so the
        // taps keep working as photos are added.
        ViewGroup cells = (ViewGroup) box.getChildAt(box.getChildCount() - 1);
        cells.getChildAt(cells.getChildCount() - 1).performClick();
        Screens.idle();
        // The popup is a PopupWindow, not a dialog, so it is taken from the application shadow's
        // latest popup.
        return shadowOf(Screens.app()).getLatestPopupWindow().getContentView();
    }

    /** A moment shows none of a wish's fields. */
    private static void noWishFields(View view) {
        String shown = Screens.texts(view).toString();
        // These are the labels of a wish; the failure message shows the full text that was on
        // screen.
        assertFalse(shown, shown.contains("性别要求") || shown.contains("截止时间") || shown.contains("报名"));
    }

    private static void confirm() {
        // The confirm dialog must be the latest one shown and still showing; its btn_confirm
        // carries out the pending delete.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_confirm).performClick();
        Screens.idle();
    }
}
