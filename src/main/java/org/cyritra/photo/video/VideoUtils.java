/*
 * Static MediaStore helpers for the video picker. queryVideos walks every row of the external
 * video table, looks up a thumbnail for each video id, and keeps only videos whose file exists.
 * formatDuration renders milliseconds as minutes and seconds. Both cursors live in static fields
 * so releaseCursors, called from the activity's onDestroy, can close whatever a query left open.
 */
package org.cyritra.photo.video;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.utils.FileUtil;
import org.cyritra.photo.bean.EntityVideo;

public class VideoUtils {
    private static Cursor videoCursor;
    private static Cursor thumbCursor;
    private static MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    /**
     * Splits milliseconds into days, hours, minutes and seconds, then prints minutes and seconds,
     * each zero-padded to two digits: 125000 gives "02 : 05".
     */
    public static String formatDuration(long duration){
        long day = 24 * 60 * 60 * 1000;
        long hour = 60 * 60 * 1000;
        long minute = 60 * 1000;
        long second = 1000;
        String minibuf = null;
        String secondbuf = null;
        try {
            long days = duration / day;
            long hours = (duration - day * days) / hour;
            long minutes = (duration - day * days - hour * hours) / minute;
            long seconds = (duration - days * day - hour * hours - minute * minutes) / second;
            minibuf = minutes < 10L ? "0" + minutes : "" + minutes;
            secondbuf = seconds < 10L ? "0" + seconds : "" + seconds;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return minibuf + " : " + secondbuf;
    }
    public static List<EntityVideo> queryVideos(Context context) {
        List<EntityVideo> videos = new ArrayList<>();
        String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID};

        String[] mediaColumns = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION};
        // No selection or sort order, so every external video row comes back in the provider's
        // default order.
        videoCursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns,
                null, null, null);
        // Provider unavailable: returns an empty list, which the loader treats as nothing to show.
        if (videoCursor == null)
            return videos;
        if (videoCursor.moveToFirst()) {
            do {
                EntityVideo video = new EntityVideo();
                int id = videoCursor.getInt(videoCursor
                        .getColumnIndex(MediaStore.Video.Media._ID));
                // One thumbnail query per video, filtered by VIDEO_ID; the first row's path, if
                // any, becomes the item's thumbPath.
                thumbCursor = context.getContentResolver().query(
                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
                        MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                // A null thumbnail cursor abandons the whole scan and returns null instead of the
                // partial list.
                if (thumbCursor == null) {
                    return null;
                }
                if (thumbCursor.moveToFirst()) {
                    video.setThumbPath(thumbCursor.getString(thumbCursor
                            .getColumnIndex(MediaStore.Video.Media.DATA)));
                }

                thumbCursor.close();
                video.setPath(videoCursor
                        .getString(videoCursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                video.setDuration(videoCursor.getInt(videoCursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));

                video.setId(videoCursor.getString(videoCursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                // Rows whose file no longer exists on disk are skipped.
                if (FileUtil.exists(video.getPath())) {
                    videos.add(video);
                }
            } while (videoCursor.moveToNext());
            videoCursor.close();
        }
        return videos;
    }

    /**
     * Closes and clears both static cursors; any error while closing is printed and swallowed.
     */
    public static void releaseCursors(){
        try{
            if(thumbCursor != null){
                thumbCursor.close();
            }
            if(videoCursor != null){
                videoCursor.close();
            }
            thumbCursor = null;
            videoCursor = null;
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

}
