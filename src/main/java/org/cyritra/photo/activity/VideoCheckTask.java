/*
 * Background check run on confirm: the selected video passes when FileSizeUtil reports at most 100
 * and its duration is at most 600000 ms (ten minutes). The outcome is posted to the activity's
 * main-thread handler as CheckPassedTask or CheckFailedTask.
 */
package org.cyritra.photo.activity;

import java.io.File;

import org.cyritra.bloc.usercenter.util.FileSizeUtil;

/**
 * 检查所选视频的大小和时长
 */
class VideoCheckTask implements Runnable {
    final ThumbSelectActivity activity;

    VideoCheckTask(ThumbSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int videoSize = FileSizeUtil.getFileSize(new File(activity.selectedVideo.getPath()));
        if (!(videoSize > 100.0) && activity.selectedVideo.getDuration() <= 600000) {
            activity.handler.post(new CheckPassedTask(this));
        } else {
            activity.handler.post(new CheckFailedTask(this));
        }
    }
}
