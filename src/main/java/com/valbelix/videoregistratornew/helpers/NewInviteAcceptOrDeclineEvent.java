package com.valbelix.videoregistratornew.helpers;

/**
 * Posted when the count of invites that were accepted or declined changes.
 */
public class NewInviteAcceptOrDeclineEvent {
    public final int count;

    public NewInviteAcceptOrDeclineEvent(int count) {
        this.count = count;
    }
}
