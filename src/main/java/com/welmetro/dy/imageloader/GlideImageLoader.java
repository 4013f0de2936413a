/*
 * Supplies image-picker thumbnails through Glide; path is wrapped in a File, so it must be a local
 * file path, and the image is center-cropped to fill the ImageView.
 */
package com.welmetro.dy.imageloader;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 图片选择器的图片加载(本地图片)
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(new File(path)).centerCrop().into(imageView);
    }
}
