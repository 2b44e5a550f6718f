package com.valbelix.videoregistratornew.dao.domain.entities;

/**
 * A user row of the local database: the row id and the account's uid.
 */
public class User {

    private int id;

    private long uid;

    public User() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
