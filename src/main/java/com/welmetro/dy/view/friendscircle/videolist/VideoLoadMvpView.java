/*
 * Interface a video view implements: callbacks for playback start, stop, a prepared player and a
 * ready url, plus access to its TextureVideoView.
 */
package com.welmetro.dy.view.friendscircle.videolist;

import android.media.MediaPlayer;

public interface VideoLoadMvpView {

    void videoBeginning();

    void videoStopped();

    void videoPrepared(MediaPlayer player);

    TextureVideoView getVideoView();

    void videoResourceReady(String url);
}
