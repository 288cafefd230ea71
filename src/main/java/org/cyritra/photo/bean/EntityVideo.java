/*
 * Parcelable value object for a local video, passed between activities in intents;
 * VideoPlayActivity reads one and returns it. The parcel holds id, path, thumbPath and duration in
 * that order.
 */
package org.cyritra.photo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个本地视频: 媒体库 id、文件路径、封面路径和时长(毫秒)
 */
public class EntityVideo implements Parcelable {
    private String id;
    private String path;
    private String thumbPath;
    private long duration;

    public EntityVideo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; adding a field means changing both, or
     * later values are read from the wrong position.
     */
    protected EntityVideo(Parcel in) {
        id = in.readString();
        path = in.readString();
        thumbPath = in.readString();
        duration = in.readLong();
    }

    /**
     * Android finds this factory through the public static field named CREATOR, so it must keep
     * that name.
     */
    public static final Creator<EntityVideo> CREATOR = new Creator<EntityVideo>() {
        @Override
        public EntityVideo createFromParcel(Parcel in) {
            return new EntityVideo(in);
        }

        @Override
        public EntityVideo[] newArray(int size) {
            return new EntityVideo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        // 0 because nothing in the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings, such as a thumbPath not yet generated, survive the round trip as null.
        dest.writeString(id);
        dest.writeString(path);
        dest.writeString(thumbPath);
        dest.writeLong(duration);
    }
}
