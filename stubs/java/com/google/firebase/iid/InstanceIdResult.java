// Stand-in for Firebase's InstanceIdResult, because Firebase Instance ID registers with Google's
// servers through Play services, neither of which is here.
package com.google.firebase.iid;

/**
 * This install's instance ID and push token.
 */
public interface InstanceIdResult {

    String getId();

    String getToken();
}
