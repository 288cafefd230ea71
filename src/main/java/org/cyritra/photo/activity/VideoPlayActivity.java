/*
 * Plays the passed video as soon as the screen is created, then waits for a tap on back or
 * confirm, either of which closes the screen.
 */
package org.cyritra.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.photo.bean.EntityVideo;

/**
 * 视频预览页面, 确定后把该视频返回给封面选择页面
 */
public class VideoPlayActivity extends Activity implements View.OnClickListener {
    private View backText;
    private View confirmText;
    private EntityVideo video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids go through ResUtils so that the resources of the host package are
        // used.
        setContentView(ResUtils.id(this, R.layout.bloc_video_play_layout));
        // The starting intent must carry a Parcelable EntityVideo under "videoResult"; without
        // one, getPath below throws.
        video = getIntent().getParcelableExtra("videoResult");
        VideoView videoView = findViewById(ResUtils.id(this, R.id.video_view));
        videoView.setVideoPath(video.getPath());
        videoView.start();
        backText = findViewById(ResUtils.id(this, R.id.txt_back));
        confirmText = findViewById(ResUtils.id(this, R.id.txt_confirm));
        backText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only confirm sets a result, returning the video under "entity_video"; back finishes
        // without one, so the caller receives RESULT_CANCELED.
        if (v == confirmText) {
            Intent intent = new Intent();
            intent.putExtra("entity_video", video);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
