/*
 * Each call starts its own thread and writes into thumbDir under the MD5 of the video path. The
 * same video therefore always maps to the same file, and that file is regenerated and overwritten
 * on every call.
 */
package org.cyritra.bloc.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.cyritra.bloc.config.AppConfig;

/**
 * 在子线程中取视频的一帧存为封面, 再在主线程中把封面路径交给回调; 取不到帧则不回调
 */
public class VideoThumbUtil {
    public interface Callback {
        void onThumbLoaded(String thumbPath);
    }

    public static void loadThumb(final String videoPath, final Callback callback) {
        // Created on the calling thread but bound to the main looper, so the callback runs on the
        // UI thread whichever thread called.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(AppConfig.Dirs.thumbDir + FileUtil.cacheName(videoPath) + ".jpg");
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    Bitmap frame;
                    try {
                        retriever.setDataSource(videoPath);
                        // Asks for the frame at time 0 µs; a null frame ends the job with no
                        // callback.
                        frame = retriever.getFrameAtTime(0);
                    } finally {
                        // Released even when setDataSource throws, for example for a missing file.
                        retriever.release();
                    }
                    if (frame == null) {
                        return;
                    }
                    // The mkdirs result is not checked; if the directory cannot be made, opening
                    // the stream throws and the catch below ends the job.
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onThumbLoaded(file.getPath());
                    }
                });
            }
        }).start();
    }
}
