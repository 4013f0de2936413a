// Stand-in for AMap search (it asks AMap's servers): input tips from the places file beside it
// (com/amap/api/services/places.txt): the places whose name, district or address contain the keyword,
// answered on the main thread with rCode 1000.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches on a new thread and reports to the listener on the main thread; the listener must be
 * set before requestInputtipsAsyn.
 */
public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        new Thread(() -> {
            final List<Tip> tips = search(query.keyword);
            new Handler(Looper.getMainLooper()).post(() -> listener.onGetInputtips(tips, 1000));
        }).start();
    }

    private static List<Tip> search(String keyword) {
        List<Tip> tips = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                Inputtips.class.getResourceAsStream("/com/amap/api/services/places.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] f = line.split("\t");
                // Fields are name, district, address, latitude and longitude; matching is a
                // case-sensitive substring test, so an empty keyword matches every place.
                if (!line.startsWith("#") && (f[0].contains(keyword) || f[1].contains(keyword) || f[2].contains(keyword))) {
                    tips.add(new Tip(f[0], f[1], f[2], new LatLonPoint(Double.parseDouble(f[3]), Double.parseDouble(f[4]))));
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return tips;
    }
}
