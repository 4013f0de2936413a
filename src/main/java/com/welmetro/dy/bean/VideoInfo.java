/*
 * Mutable holder for one local video's display name, file path and duration.
 * SelectVideoEditActivity fills one per media-store row and hands back only the path of the chosen
 * item.
 */
package com.welmetro.dy.bean;

/**
 * 本地视频，duration 毫秒
 */
public class VideoInfo {

    private String videoName;
    private String videoPath;
    private long duration;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
