// Stand-in for UniversalVideoView: Android's VideoView does the playing; this adds a tie to a
// UniversalMediaController, which shows its loading view from setting a source until prepared and
// keeps its play/pause icon in step with start() and pause().
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * No fullscreen switching or video-view callback here, unlike the library's view.
 */
public class UniversalVideoView extends VideoView {
    private UniversalMediaController controller;
    private MediaPlayer.OnPreparedListener preparedListener;
    private boolean loading;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnPreparedListener(this::onVideoPrepared);
    }

    /** Ties the controller to this player; it picks up a load already under way. */
    public void setMediaController(UniversalMediaController controller) {
        if (this.controller != null && this.controller != controller) {
            this.controller.setPlayer(null);
        }
        this.controller = controller;
        if (controller != null) {
            controller.setPlayer(this);
            controller.setLoading(loading);
        }
    }

    @Override
    public void setVideoPath(String path) {
        setLoading(true);
        super.setVideoPath(path);
    }

    @Override
    public void setVideoURI(Uri uri) {
        setLoading(true);
        super.setVideoURI(uri);
    }

    /** The app's listener is called after the controller has hidden its loading view. */
    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (controller != null) {
            controller.setPlaying(true);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (controller != null) {
            controller.setPlaying(false);
        }
    }

    private void onVideoPrepared(MediaPlayer mp) {
        setLoading(false);
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
        if (controller != null) {
            controller.setLoading(loading);
        }
    }
}
