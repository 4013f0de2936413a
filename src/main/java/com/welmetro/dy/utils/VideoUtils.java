/*
 * Creates video thumbnails and searches directory trees for video files. getVideoThumbnail grabs a
 * frame and scales it to the requested size. getVideoFile walks a directory tree and appends a
 * VideoInfo, holding the name and absolute path, to the caller's list for each file whose
 * extension is in a fixed set.
 */
package com.welmetro.dy.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.welmetro.dy.bean.VideoInfo;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

public class VideoUtils {
    public static Bitmap getVideoThumbnail(String url, int width, int height,int kind) {
        Bitmap bitmap = null;
        // Returns null when no frame can be read. Otherwise the frame is center-cropped to width
        // by height, and OPTIONS_RECYCLE_INPUT recycles the first bitmap.
        bitmap = ThumbnailUtils.createVideoThumbnail(url, kind);
        if (bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    public static void getVideoFile(final List<VideoInfo> list, File file) {// 获得视频文件
        // The filter works as a visitor: matches are collected in list, and the array listFiles
        // returns is ignored.
        file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String tmp = file.getName();
                // The extension starts at the last dot and is compared case-insensitively. So
                // "clip.MP4" matches, while "a.mp4.bak" (".bak") and names without a dot do not.
                // Directories are searched depth-first, even when their name contains a dot.
                int point = tmp.lastIndexOf('.');
                if (point != -1 && !file.isDirectory()) {
                    String str = tmp.substring(point);
                    if (str.equalsIgnoreCase(".mp4") || str.equalsIgnoreCase(".3gp") || str.equalsIgnoreCase(".wmv") || str.equalsIgnoreCase(".ts")
                            || str.equalsIgnoreCase(".rmvb") || str.equalsIgnoreCase(".mov") || str.equalsIgnoreCase(".m4v") || str.equalsIgnoreCase(".avi")
                            || str.equalsIgnoreCase(".m3u8") || str.equalsIgnoreCase(".3gpp") || str.equalsIgnoreCase(".3gpp2") || str.equalsIgnoreCase(".mkv")
                            || str.equalsIgnoreCase(".flv") || str.equalsIgnoreCase(".divx") || str.equalsIgnoreCase(".f4v") || str.equalsIgnoreCase(".rm")
                            || str.equalsIgnoreCase(".asf") || str.equalsIgnoreCase(".ram") || str.equalsIgnoreCase(".mpg") || str.equalsIgnoreCase(".v8")
                            || str.equalsIgnoreCase(".swf") || str.equalsIgnoreCase(".m2v") || str.equalsIgnoreCase(".asx") || str.equalsIgnoreCase(".ra")
                            || str.equalsIgnoreCase(".ndivx") || str.equalsIgnoreCase(".xvid")) {
                        VideoInfo info = new VideoInfo();
                        info.setVideoName(file.getName());
                        info.setVideoPath(file.getAbsolutePath());
                        list.add(info);
                        LogUtils.e("tag", "文件名:" + info.getVideoName() + ",路径:" + info.getVideoPath());
                        return true;
                    }
                } else if (file.isDirectory()) {// 如果目录下还有目录
                    getVideoFile(list, file);
                }
                return false;
            }
        });
    }
}
