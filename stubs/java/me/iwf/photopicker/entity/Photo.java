/*
 * Stand-in for PhotoPicker (me.iwf.photopicker), which no registry this project reaches serves.
 * Written from the app's callers only; the app used a variant whose Photo carries a type.
 */
package me.iwf.photopicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked photo: its media id (-1 when it has none), its path and its type: 0 for a photo on
 * this device (the path is a file path; the picker answers these), 1 for a photo already on the
 * network (the path is its URL).
 */
public class Photo implements Parcelable {

    private int id;
    private String path;
    private int type;

    public Photo(int id, String path, int type) {
        this.id = id;
        this.path = path;
        this.type = type;
    }

    protected Photo(Parcel in) {
        this.id = in.readInt();
        this.path = in.readString();
        this.type = in.readInt();
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeInt(type);
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
