package com.valbelix.videoregistratornew.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A user of the server, as the server sends it (Gson) and as screens pass it on (Parcelable).
 * inviteId and subscriptionInvite describe the user's relation to the signed-in user.
 */
public class User implements Parcelable {
    private int id;
    private String email;
    private String name;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String notes;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("invite_id")
    private int inviteId;
    @SerializedName("subscription_invite")
    private WatcherInvite subscriptionInvite;

    public User() {
    }

    protected User(Parcel in) {
        id = in.readInt();
        email = in.readString();
        name = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        notes = in.readString();
        avatarUrl = in.readString();
        inviteId = in.readInt();
        subscriptionInvite = in.readParcelable(WatcherInvite.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(email);
        dest.writeString(name);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(notes);
        dest.writeString(avatarUrl);
        dest.writeInt(inviteId);
        dest.writeParcelable(subscriptionInvite, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    /**
     * First and last name when the server sent them, else the display name.
     */
    public String getFullName() {
        if (firstName == null && lastName == null) return name;
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    public String getNotes() {
        return notes;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Id of the invite between this user and the signed-in user, 0 when there is none.
     */
    public int getInviteId() {
        return inviteId;
    }

    /**
     * The invite by which this user lets the signed-in user watch them, or null.
     */
    public WatcherInvite getSubscribtionInvite() {
        return subscriptionInvite;
    }
}
