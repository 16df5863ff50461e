// Stand-in for UniversalVideoView's UniversalMediaController: an overlay with a title, a play/pause
// button (turn_button), a centre play button and an optional loading view, driving the tied
// UniversalVideoView.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Unlike the library's controller, which hides itself a few seconds after it is shown, this
 * overlay stays visible and wires only the play/pause and centre play buttons.
 */
public class UniversalMediaController extends FrameLayout {
    private final ImageButton turnButton;
    private final ImageView centerPlayButton;
    private UniversalVideoView player;
    private View loadingView;
    private boolean loading;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.uvv_player_controller, this, true);
        turnButton = findViewById(R.id.turn_button);
        centerPlayButton = findViewById(R.id.center_play_btn);
        turnButton.setOnClickListener(v -> {
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        });
        centerPlayButton.setOnClickListener(v -> {
            if (player != null) {
                player.start();
            }
        });
    }

    /** Adds view centred over the video; it is shown only while the tied player is loading. */
    public void setOnLoadingView(View view) {
        if (loadingView != null) {
            removeView(loadingView);
        }
        loadingView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));
            view.setVisibility(loading ? VISIBLE : GONE);
        }
    }

    void setPlayer(UniversalVideoView player) {
        this.player = player;
    }

    void setLoading(boolean loading) {
        this.loading = loading;
        if (loadingView != null) {
            loadingView.setVisibility(loading ? VISIBLE : GONE);
        }
    }

    void setPlaying(boolean playing) {
        turnButton.setImageResource(playing ? R.drawable.uvv_stop_btn : R.drawable.uvv_player_player_btn);
        centerPlayButton.setVisibility(playing ? GONE : VISIBLE);
    }
}
