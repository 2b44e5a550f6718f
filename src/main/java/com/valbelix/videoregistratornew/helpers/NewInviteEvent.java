package com.valbelix.videoregistratornew.helpers;

/**
 * Posted when the count of new incoming invites changes.
 */
public class NewInviteEvent {
    public final int count;

    public NewInviteEvent(int count) {
        this.count = count;
    }
}
