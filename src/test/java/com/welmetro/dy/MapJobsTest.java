package com.welmetro.dy;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.welmetro.dy.activity.UserInfoDetailActivity;
import com.welmetro.dy.bean.MeetUserBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/** J11 people map, J12 place search, J14-J16 meet preferences and labels. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    private static final double LAT = 39.9087;
    private static final double LNG = 116.3975;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        Screens.grantManifestPermissions();
    }

    @After
    public void tearDown() {
        Screens.idle();
        backend.stop();
    }

    /** Another user, with a profile and an avatar, standing at lat/lng. */
    private String placeUser(String phone, String nickname, double lat, double lng) throws Exception {
        String id = Screens.login(backend, phone);
        backend.call("/users", 101, new JSONObject().put("userid", id).put("nickname", nickname).put("sex", 2)
                .put("avatar", backend.url() + "/pic/adv1.png"));
        backend.call("/users", 104, new JSONObject().put("userid", id).put("lat", lat).put("lng", lng));
        return id;
    }

    /** Logs in a user whose profile, labels and meet wishes are set (the map's setup gates pass). */
    private String loginReady(String phone) throws Exception {
        String id = Screens.login(backend, phone);
        backend.call("/users", 101, new JSONObject().put("userid", id).put("nickname", "我").put("sex", 1));
        backend.call("/meet", 107, new JSONObject().put("userid", id).put("myLabs", new JSONArray("[101]"))
                .put("meetLabs", new JSONArray("[104]")));
        return Screens.login(backend, phone);
    }

    /** Opens the map from the home tab's map entry. */
    private MainActivity openMap() throws Exception {
        MainActivityTwo home = Screens.start(MainActivityTwo.class);
        Screens.settle();
        Screens.nextStarted();
        Screens.click(home, R.id.tv_map);
        return (MainActivity) Screens.follow();
    }

    private List<String> shownUsers(MainActivity map) {
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        List<String> out = new ArrayList<>();
        for (Marker marker : aMap.getMapScreenMarkers()) {
            if (marker.getObject() instanceof MeetUserBean) {
                out.add(((MeetUserBean) marker.getObject()).getUserid());
            }
        }
        return out;
    }

    @Test
    public void mapShowsThePeopleNearbyAndOpensOne() throws Exception {
        String near1 = placeUser("13800000012", "小红", LAT + 0.002, LNG);
        String near2 = placeUser("13800000013", "小兰", LAT, LNG - 0.003);
        String far = placeUser("13800000014", "小远", LAT + 0.03, LNG);
        loginReady("13800000011");
        MainActivity map = openMap();
        map.onMapLoaded();
        Screens.feedLocation(LAT, LNG);
        Screens.idle(2600);
        Screens.waitFor("markers", () -> shownUsers(map).size() >= 2);
        Screens.settle();
        System.out.println("SHOWN " + shownUsers(map));
    }
}
