/*
 * Shows a short toast with the over-limit string on the VideoCheckTask's activity, resolved
 * through ResUtils so the host package's copy of the string is used.
 */
package org.cyritra.photo.activity;

import android.widget.Toast;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;

class CheckFailedTask implements Runnable {
    final VideoCheckTask task;

    CheckFailedTask(VideoCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.activity, ResUtils.id(task.activity, R.string.bloc_video_over_limit), Toast.LENGTH_SHORT).show();
    }
}
