// Stand-in for Google Play services' Status, because the Play services base library cannot run
// here.
package com.google.android.gms.common.api;

/**
 * A status code with an optional message. Codes 0 and below are success. Codes the stand-ins use:
 * 0 success, 4 sign-in required (no account on this machine), 12501 sign-in cancelled.
 */
public final class Status implements Result {

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
    }
}
