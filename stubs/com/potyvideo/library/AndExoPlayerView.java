// Stand-in for AndExoPlayerView (com.potyvideo.library, which no registry here serves): the members
// the app calls. It plays a file path or a content Uri in a VideoView; a tap plays or pauses.
package com.potyvideo.library;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class AndExoPlayerView extends FrameLayout {
    private final VideoView videoView;

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        });
    }

    /** A file path or a content:// Uri. */
    public void setSource(String source) {
        videoView.setVideoURI(Uri.parse(source));
    }

    /** Stops playing and goes back to the start. */
    public void stopPlayer() {
        videoView.pause();
        videoView.seekTo(0);
    }
}
