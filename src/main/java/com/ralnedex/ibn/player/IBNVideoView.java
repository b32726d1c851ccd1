/*
 * Plays the video at videos.videoUrl in a VideoView with standard MediaController playback
 * controls, starting as soon as the activity is created.
 */
package com.ralnedex.ibn.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ralnedex.ibn.R;
import com.ralnedex.ibn.tabs.videos;

public class IBNVideoView extends Activity {

	/**
	 * Read when the activity instance is constructed, so videos.videoUrl must be set before this
	 * activity is started.
	 */
	String mPath = videos.videoUrl;
	Context context = this;

	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.videoplayer);
        VideoView videoView = (VideoView) findViewById(R.id.videosurface_view);
	    videoView.setVideoPath(mPath);       
        
        MediaController ctlr = new MediaController(this);
        ctlr.setMediaPlayer(videoView);
        videoView.setMediaController(ctlr);
        videoView.requestFocus();
        videoView.start();
    }
}
