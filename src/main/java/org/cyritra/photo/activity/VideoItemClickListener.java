/*
 * Click handler for one grid cell: it records the cell's video path on the activity, then opens
 * VideoPlayActivity with the video as "videoResult" for REQUEST_VIDEO, and
 * ThumbSelectActivity.onActivityResult handles the answer.
 */
package org.cyritra.photo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.FileUtil;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.TextUtil;
import org.cyritra.photo.bean.EntityVideo;

class VideoItemClickListener implements View.OnClickListener {
    final EntityVideo video;
    final ThumbSelectActivity.ThumbAdapter adapter;

    VideoItemClickListener(ThumbSelectActivity.ThumbAdapter adapter, EntityVideo item) {
        this.adapter = adapter;
        this.video = item;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.videoPath = video.getPath();
        // An empty path ends the click silently; a path whose file is gone shows a toast instead
        // of opening the player.
        if (TextUtil.isEmpty(adapter.activity.videoPath)) {
            return;
        }
        if (!FileUtil.exists(adapter.activity.videoPath)) {
            Toast.makeText(adapter.activity, ResUtils.id(adapter.activity, R.string.bloc_record_file_no_exist), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(adapter.activity, VideoPlayActivity.class);
        intent.putExtra("videoResult", video);
        adapter.activity.startActivityForResult(intent, ThumbSelectActivity.REQUEST_VIDEO);

    }
}
