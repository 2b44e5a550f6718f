/*
 * Holds one watcher invite in two forms: Gson fills it from server JSON, and it travels between
 * screens as a Parcelable. writeToParcel and the Parcel constructor handle the fields in the same
 * fixed order, nesting the two User objects as Parcelables. Only id, status and viewLocation have
 * setters, so they are the only fields that can change after parsing.
 */
package com.valbelix.videoregistratornew.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An invite by which user asks the owner of targetUserEmail (watcher, once registered) to watch
 * them. status is "PENDING", "ACCEPTED" or "REJECTED"; viewLocation tells whether the watcher may
 * see the inviting user's location.
 */
public class WatcherInvite implements Parcelable {
    /**
     * One shared blank invite, with id 0, no status and viewLocation false. Its setters are
     * public, so a change made through one reference is seen by every holder.
     */
    public static final WatcherInvite EMPTY = new WatcherInvite();

    private int id;
    private String status;
    private User user;
    private User watcher;
    @SerializedName("target_user_email")
    private String targetUserEmail;
    @SerializedName("view_location")
    private boolean viewLocation;

    public WatcherInvite() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them, or every later field
     * comes out shifted.
     */
    protected WatcherInvite(Parcel in) {
        id = in.readInt();
        status = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        watcher = in.readParcelable(User.class.getClassLoader());
        targetUserEmail = in.readString();
        // The boolean travels as one byte: 1 for true and 0 for false, as writeToParcel writes it.
        viewLocation = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(status);
        // A null user or watcher is written as null and read back as null.
        dest.writeParcelable(user, flags);
        dest.writeParcelable(watcher, flags);
        dest.writeString(targetUserEmail);
        dest.writeByte((byte) (viewLocation ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WatcherInvite> CREATOR = new Creator<WatcherInvite>() {
        @Override
        public WatcherInvite createFromParcel(Parcel in) {
            return new WatcherInvite(in);
        }

        @Override
        public WatcherInvite[] newArray(int size) {
            return new WatcherInvite[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public User getUser() {
        return user;
    }

    public User getWatcher() {
        return watcher;
    }

    public String getTargetUserEmail() {
        return targetUserEmail;
    }

    /**
     * Has no "get" prefix, unlike the other accessors, so callers must use this name.
     */
    public boolean viewLocation() {
        return viewLocation;
    }

    public void setViewLocation(boolean viewLocation) {
        this.viewLocation = viewLocation;
    }
}
