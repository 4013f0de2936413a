/*
 * Robolectric tests that log a user in and publish two moments straight to the test backend: one
 * with three photos, then one with a video. They then drive the home moments feed, the full-screen
 * photo pager, the video player and the user's album screen. setUp runs before each test, so every
 * test starts from those two moments in that order, and the album test relies on that order. The
 * helpers work together: fragment finds a screen's fragment, find collects its views, and
 * waitForRows forces layout until a RecyclerView has created enough rows to click.
 */
package com.welmetro.dy;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmetro.dy.activity.MindCenterActivity;
import com.welmetro.dy.activity.PhotoShowActivity;
import com.welmetro.dy.activity.VideoShowActivity;
import com.welmetro.dy.childfragment.IndexDTFragment;
import com.welmetro.dy.childfragment.MindPhotosFragment;
import com.welmetro.dy.view.friendscircle.CircleVideoView;
import com.welmetro.dy.view.friendscircle.xycircle.OneTuoThreeImageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Photos full screen, play a video, a user's album. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest extends JobsTest {
    /**
     * Id returned by the login in setUp. It is used both as the publisher of the moments and as
     * the owner of the album opened later.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        me = Screens.login(backend, "13900000001");
        // The photos are published before the video, so the video is the newer moment; the album
        // test expects it first.
        publish(0, "三张照片", "p1", "p2", "p3");
        publish(1, "一段视频", "v1");
    }

    /** Publishes a moment with the given media (type 0 photos, 1 video) as the app's publish screen sends it. */
    private void publish(int type, String text, String... names) throws Exception {
        // Builds one entry per name, with top set to its index 0..n-1. For photos, vurl and url
        // are the same png; for a video, vurl is a png and url is the mp4. For example, publish(1,
        // ..., "v1") sends url backend/dy-res/v1.mp4, which the video test later expects the
        // player to load.
        JSONArray res = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            String url = backend.url() + "/pic/" + names[i] + ".png";
            res.put(new JSONObject().put("type", type).put("vurl", url).put("url", type == 0 ? url : backend.url() + "/dy-res/" + names[i] + ".mp4").put("top", i));
        }
        // The outer type 1 is a separate field from the per-media type. res goes as a JSON string,
        // not a nested array.
        backend.call("/dyc", 103, new JSONObject().put("userid", me).put("type", 1).put("content", text).put("res", res.toString()));
    }

    /**
     * Breadth-first search over the fragment tree: the list grows while it is walked, because each
     * fragment's child fragments are appended at the end and reached by the same loop. Fails the
     * test with an AssertionError when no fragment of the class exists.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (cls.isInstance(all.get(i))) {
                return cls.cast(all.get(i));
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * Depth-first, pre-order walk that includes root itself. Matches are appended to the caller's
     * list, so one list can gather results from several roots.
     */
    private static <T extends View> List<T> find(View root, Class<T> cls, List<T> out) {
        if (cls.isInstance(root)) {
            out.add(cls.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), cls, out);
            }
        }
        return out;
    }

    /**
     * Robolectric does not lay views out unless asked, so each poll measures and lays the list out
     * at 1080x4000 before counting children. Only then does the RecyclerView create row views for
     * its adapter items. The poll idles 300 ms between checks so background loads can finish.
     */
    private static void waitForRows(RecyclerView list, int rows) throws Exception {
        Screens.waitFor(rows + " rows", () -> {
            Screens.idle(300);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() >= rows;
        });
    }

    /** The moments page of the home tab. */
    private RecyclerView momentsFeed() throws Exception {
        MainActivityTwo main = Screens.start(MainActivityTwo.class);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        RecyclerView feed = fragment(main, IndexDTFragment.class).getView().findViewById(R.id.recycleView);
        // Two rows: one for the photo moment and one for the video moment.
        waitForRows(feed, 2);
        return feed;
    }

    @Test
    public void photoOpensFullScreenAndPagesThroughAllThree() throws Exception {
        RecyclerView feed = momentsFeed();
        List<ImageView> photos = new ArrayList<>();
        // Collects the ImageViews inside every photo grid of the feed into one list.
        for (OneTuoThreeImageView grid : find(feed, OneTuoThreeImageView.class, new ArrayList<>())) {
            find(grid, ImageView.class, photos);
        }
        // three photos show as the first one, large, with the count of the others over it
        assertEquals(1, photos.size());
        photos.get(0).performClick();
        // The intent carries all three photo urls, even though only one photo was visible.
        Intent intent = Screens.nextStarted();
        assertEquals(3, intent.getStringArrayListExtra("photoStr").size());
        PhotoShowActivity show = (PhotoShowActivity) Screens.follow(intent);
        ViewPager pager = show.findViewById(R.id.photo_vp);
        LinearLayout dots = show.findViewById(R.id.llLayoutDots);
        assertEquals(3, pager.getAdapter().getCount());
        // The first dot starts selected. After paging to index 2, only the third dot may be
        // selected.
        assertTrue(dots.getChildAt(0).isSelected());
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        Screens.idle();
        assertTrue(dots.getChildAt(2).isSelected() && !dots.getChildAt(0).isSelected() && !dots.getChildAt(1).isSelected());
        // Tapping the photo inside the pager closes the viewer.
        find(pager, ImageView.class, new ArrayList<>()).get(0).performClick();
        assertTrue(show.isFinishing());
    }

    @Test
    public void videoInTheFeedStartsPlaying() throws Exception {
        RecyclerView feed = momentsFeed();
        find(feed, CircleVideoView.class, new ArrayList<>()).get(0).performClick();
        Activity video = Screens.follow();
        assertTrue(video instanceof VideoShowActivity);
        JzvdStd player = video.findViewById(R.id.videoplayer);
        // The player must load the mp4 url, not the png passed as vurl.
        assertEquals(backend.url() + "/dy-res/v1.mp4", player.jzDataSource.getCurrentUrl().toString());
        assertEquals(Jzvd.STATE_PREPARING, player.state);
    }

    @Test
    public void albumShowsEveryPublishedPhotoAndVideo() throws Exception {
        // The user_id extra chooses whose album the center screen shows.
        Intent intent = new Intent(Screens.app(), MindCenterActivity.class).putExtra("user_id", me);
        MindCenterActivity center = Screens.start(MindCenterActivity.class, intent);
        // Waits until the screen has attached its fragments; otherwise the tab selection below
        // could not reach the album fragment.
        Screens.waitFor("home page", () -> {
            Screens.idle(200);
            return center.getSupportFragmentManager().getFragments().size() > 0;
        });
        ((TabLayout) center.findViewById(R.id.tablayout)).getTabAt(2).select();
        RecyclerView album = fragment(center, MindPhotosFragment.class).getView().findViewById(R.id.recycleView);
        // Four rows, one per media item across both moments: the video plus the three photos.
        waitForRows(album, 4);
        assertEquals(4, album.getAdapter().getItemCount());
        // newest first: the video, then the three photos
        album.getChildAt(0).performClick();
        assertEquals(VideoShowActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // Row 1 is the first photo of the older moment, so its intent starts with p1.
        album.getChildAt(1).performClick();
        Intent photo = Screens.nextStarted();
        assertEquals(PhotoShowActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(backend.url() + "/pic/p1.png", photo.getStringArrayListExtra("photoStr").get(0));
    }
}
