/*
 * Splash screen that gates app start-up and chooses the first real screen. onStart asks for
 * runtime permissions through EasyPermissions; once they are all held,
 * startAppWithPermissionRequests checks overlay and notification-policy access on API 23+, and
 * then startingApp resets recording state and, after a 2 s delay, either opens GoogleDriveActivity
 * or signs in silently with Google. The sign-in chain runs getGoogleAccount,
 * getGoogleExchangeCodeToken, getGoogleOAuthToken (background thread) and sendServerApiToken,
 * which saves the server token and opens MainActivity or VideoDetailActivity. Each failed step in
 * that chain ends in GoogleDriveActivity. The push action and folder id read in onStart are passed
 * on to whichever screen is opened.
 */
package com.valbelix.videoregistratornew.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.gson.JsonObject;
import com.valbelix.videoregistratornew.ThisApplication;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.helpers.GoogleServiceHelper;
import com.valbelix.videoregistratornew.service.BackgroundVideoRecorderService;
import com.valbelix.videoregistratornew.service.ShakeItService;
import com.valbelix.videoregistratornew.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private static boolean isStart = true;
    private GoogleApiClient mGoogleApiClientForSignIn;
    private GoogleSignInAccount mGoogleAccount;
    private AsyncTask<Void, Void, String> task;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 1;
    private final int REQUEST_CODE_SYSTEM_SETTINGS = 2;
    /**
     * Intent action of the launching intent (set for push notifications); null for a normal
     * launch, in which case no push routing is applied.
     */
    private String mPushAction;
    /**
     * Drive folder id from the "folder_id" extra, forwarded to the next screen for push launches
     * and for the "sos" action.
     */
    private String mSosDriveFolderId;
    /**
     * Runtime permissions checked together in onStart; onStart appends GET_ACCOUNTS to this list
     * on API 23 to 25 before checking.
     */
    private ArrayList<String> permissions = new ArrayList<String>() {{
        add(Manifest.permission.CAMERA);
        add(Manifest.permission.ACCESS_COARSE_LOCATION);
        add(Manifest.permission.ACCESS_FINE_LOCATION);
        add(Manifest.permission.ACCESS_NETWORK_STATE);
        add(Manifest.permission.ACCESS_WIFI_STATE);
        add(Manifest.permission.VIBRATE);
        add(Manifest.permission.CHANGE_WIFI_STATE);
        add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add(Manifest.permission.READ_EXTERNAL_STORAGE);
        add(Manifest.permission.WAKE_LOCK);
        add(Manifest.permission.RECORD_AUDIO);
        add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        add(Manifest.permission.RECEIVE_BOOT_COMPLETED);
        add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }};

    private AppOpsManager appOpsMgr;
    private AppOpsManager.OnOpChangedListener onOpChangedListener;
    /**
     * Counts SYSTEM_ALERT_WINDOW op changes for this package on API 26/27, wrapped to 0..3 by the
     * modulo; requestOverlaySettings treats a count above 1 as granted. Example: two changes give
     * 2, so the overlay check passes; a fourth change wraps it back to 0. Being static, it
     * survives recreation of the activity within the same process.
     */
    private static byte opChangeCount;

    {
        // Only counts events that match all three conditions: API 26 or higher, the
        // system-alert-window op, and this app's own package. Any other op change is ignored.
        onOpChangedListener = new AppOpsManager.OnOpChangedListener() {
            @Override
            public void onOpChanged(String op, String packageName) {
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                        || !("android:system_alert_window".equals(op))
                        || !(packageName.equals(getPackageName()))) {
                    return;
                }
                opChangeCount++;
                opChangeCount %= 4;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);
        // Must be set here because onStart, which always runs after onCreate, calls
        // stopWatchingMode on it on API 26/27.
        appOpsMgr = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
    }

    /**
     * Check does user grant WRITE_SETTINGS permission.
     */
    private boolean requestWriteSystemSettings() {
        // Returns true at once when write access is already granted. Otherwise it shows a dialog
        // and returns false before the user has answered, so a caller has to stop and rely on a
        // later check.
        if (Settings.System.canWrite(this))
            return true;
        else {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.write_settings_permission_request))
                    .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system write-settings page for this package; the user's
                            // choice is not reported back to this activity.
                            Intent write_settings_intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            write_settings_intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(write_settings_intent);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cancel closes the splash entirely rather than continuing without the
                            // permission.
                            finish();
                        }
                    })
                    .show();
        }
        return false;
    }

    /**
     * Check does user grant DRAW_OVER_APPS permission.
     */
    private boolean requestOverlaySettings() {
        // Passes if the platform reports overlay permission, or if the op-change counter shows at
        // least two changes.
        if ((Settings.canDrawOverlays(this)) || (opChangeCount > 1)) return true;
        // On API 26/27 it watches the op while the user is in system settings. The watch is
        // stopped again in onStart when the user returns, and in onDestroy.
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.O) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1))
            appOpsMgr.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                    getPackageName(), onOpChangedListener);
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.overlay_permission_request))
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent draw_over_apps_intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        draw_over_apps_intent.setData(Uri.parse("package:" + getPackageName()));
                        // Opening settings covers this activity, so onStart runs again on return.
                        // That re-runs the permission check and posts
                        // startAppWithPermissionRequests again, which resumes the flow.
                        draw_over_apps_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(draw_over_apps_intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
        // False tells startAppWithPermissionRequests to stop here until the user comes back from
        // settings.
        return false;
    }

    /**
     * Check does user grant ACCESS_NOTIFICATION_POLICY permission.
     */
    public boolean requestAudioSettings() {
        // Devices at API 23 or lower pass without a check, so in practice only API 24+ is asked
        // for Do Not Disturb policy access.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) return true;
        NotificationManager notificationManager = (NotificationManager)
                getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if ((notificationManager.isNotificationPolicyAccessGranted())) return true;
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.notification_policy_text))
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Tries the per-app policy-access detail screen first. If no activity
                            // handles that action, the catch opens the general policy-access list.
                            Intent notify_policy_intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_DETAIL_SETTINGS");
                            notify_policy_intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(notify_policy_intent);
                        } catch (ActivityNotFoundException e) {
                            Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining closes the splash; the app does not start without this access.
                        finish();
                    }
                })
                .show();
        return false;
    }

    /**
     * Also called by EasyPermissions after all REQUEST_CODE_ASK_PERMISSIONS permissions are
     * granted. The check order matters: overlay first, then notification policy, then startingApp,
     * and each failed check stops the chain.
     */
    @AfterPermissionGranted(REQUEST_CODE_ASK_PERMISSIONS)
    private void startAppWithPermissionRequests() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!requestOverlaySettings()) return;
            if (!requestAudioSettings()) return;
        }
        startingApp();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The user is back from any settings screen opened by requestOverlaySettings, so watching
        // stops before the next round of checks.
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.O) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1))
            appOpsMgr.stopWatchingMode(onOpChangedListener);
        // Read on every onStart from the launching intent, so later navigation uses the current
        // push action and folder id.
        mPushAction = getIntent().getAction();
        if (mPushAction != null) {
            Log.i("SplashActivity", "---" + mPushAction + "---");
        }
        mSosDriveFolderId = getIntent().getStringExtra("folder_id");
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {
            permissions.add(Manifest.permission.GET_ACCOUNTS);
        }
        Handler handler = new Handler();
        // With all permissions already held, the continuation is posted 500 ms later instead of
        // running inline.
        if (EasyPermissions.hasPermissions(this, permissions.toArray(new String[0])))
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAppWithPermissionRequests();
                }
            }, 500);
        else
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.permissions_text),
                    REQUEST_CODE_ASK_PERMISSIONS,
                    permissions.toArray(new String[0]));
    }

    @Override
    protected void onDestroy() {
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.O) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1))
            appOpsMgr.stopWatchingMode(onOpChangedListener);
        if (mGoogleApiClientForSignIn != null) mGoogleApiClientForSignIn.disconnect();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwards results to EasyPermissions, which calls onPermissionsDenied or the
        // @AfterPermissionGranted method on this activity.
        EasyPermissions
                .onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Runs once all permission checks pass. It starts the shake service, settles
     * background-recording state, cancels notification 1, loads the stored duration, then
     * schedules the screen decision 2 s later.
     */
    private void startingApp() {
        ShakeItService.start(this);
        // Any background recording service is stopped. If the "screen" prefs show rec false and a
        // count is stored (not -1), rec is reset to true and the user is told the video is
        // uploading.
        if (BackgroundVideoRecorderService.isRecordInBackground) {
            stopService(new Intent(SplashActivity.this,
                    BackgroundVideoRecorderService.class));
            SharedPreferences sharedPreferences = getSharedPreferences("screen", MODE_PRIVATE);
            if (!sharedPreferences.getBoolean("rec", true) &&
                    sharedPreferences.getInt("count", -1) != -1) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("rec", true);
                editor.apply();
                stopService(new Intent(SplashActivity.this,
                        BackgroundVideoRecorderService.class));
                Log.e("onStartMain", "onStartMain");
                Toast.makeText(SplashActivity.this, R.string.video_was_recorded_uploading_to_cloud,
                        Toast.LENGTH_LONG).show();
            }
        } else {
            // With no background recording, the camera left in the service's static field is
            // released.
            if (BackgroundVideoRecorderService.camera != null)
                BackgroundVideoRecorderService.camera.release();
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
        SharedPreferences preferences = getSharedPreferences("duration", MODE_PRIVATE);
        // A stored 0 counts as "not set" and leaves ThisApplication.duration unchanged.
        if (preferences.getInt("duration", 0) != 0) {
            ThisApplication.duration = preferences.getInt("duration", 0);
        }
        final SharedPreferences serverAuthPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = getSharedPreferences("notFirst", MODE_PRIVATE);
                // GoogleDriveActivity opens directly only when the stored user token still equals
                // Util.DEFAULT_TOKEN and "notFirst" is true or absent. Otherwise a silent Google
                // sign-in is attempted.
                if (serverAuthPreferences.getString("USER_AUTH_TOKEN", Util.DEFAULT_TOKEN).equalsIgnoreCase(Util.DEFAULT_TOKEN) &&
                        sharedPreferences.getBoolean("notFirst", true)) {
                    goToGoogleDriveActivity();
                } else {
                    // Asks for an ID token and a server auth code for the web client id, plus
                    // profile, email and drive.file scopes. The false flag means the auth code is
                    // not forced to carry a refresh token.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestScopes(new Scope(Scopes.PROFILE),
                                    new Scope("https://www.googleapis.com/auth/drive.file"))
                            .requestIdToken(SplashActivity.this.getString(R.string.default_web_client_id))
                            .requestServerAuthCode(SplashActivity.this.getString(R.string.default_web_client_id), false)
                            .requestEmail()
                            .requestProfile()
                            .build();
                    // Sign-in runs only after the client connects. A suspended or failed
                    // connection falls back to GoogleDriveActivity, and onDestroy disconnects this
                    // client.
                    mGoogleApiClientForSignIn = new GoogleApiClient.Builder(SplashActivity.this,
                            new GoogleApiClient.ConnectionCallbacks() {
                                @Override
                                public void onConnected(@Nullable Bundle bundle) {
                                    getGoogleAccount();
                                }

                                @Override
                                public void onConnectionSuspended(int i) {
                                    goToGoogleDriveActivity();
                                }
                            },
                            new GoogleApiClient.OnConnectionFailedListener() {
                                @Override
                                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                                    goToGoogleDriveActivity();
                                }
                            })
                            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                            .build();
                    mGoogleApiClientForSignIn.connect();
                }
            }
        }, 2000);
    }

    private void getGoogleAccount() {
        // silentSignIn may already have a result or may deliver it later; both branches lead on to
        // getGoogleExchangeCodeToken or GoogleDriveActivity.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClientForSignIn);
        if (opr.isDone()) {
            GoogleSignInResult result = opr.get();
            // The result is not checked for success here; a null account is caught in
            // getGoogleExchangeCodeToken, which routes to GoogleDriveActivity.
            mGoogleAccount = result.getSignInAccount();
            getGoogleExchangeCodeToken();
        } else {
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(@NonNull GoogleSignInResult googleSignInResult) {
                    if (googleSignInResult.isSuccess()) {
                        mGoogleAccount = googleSignInResult.getSignInAccount();
                        getGoogleExchangeCodeToken();
                    } else {
                        goToGoogleDriveActivity();
                    }
                }
            });
        }
    }

    /**
     * Fallback destination for every failed sign-in step. The action and folder id are forwarded
     * only for push launches; the splash then finishes.
     */
    private void goToGoogleDriveActivity() {
        Intent intent = new Intent(this, GoogleDriveActivity.class);
        if (mPushAction != null) {
            intent.setAction(mPushAction);
            intent.putExtra("folder_id", mSosDriveFolderId);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Final step after the server token has been saved. It forwards the immediate-recording flag
     * (false when absent) and maps push actions to start tabs.
     */
    private void goToMainActivity() {
        //Reset the credential of the Google Drive service
        GoogleServiceHelper.resetCredential();
        boolean startVideoRecordImmediately = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            startVideoRecordImmediately = extras.getBoolean("START_VIDEO_SESSION_IMMEDIATELY", false);
        }
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("START_VIDEO_SESSION_IMMEDIATELY", startVideoRecordImmediately);
        // The five invite-related actions open tab 3. The inner tab is 1 for invite_accepted,
        // invite_rejected and watcher_disconnected, and 0 for new_invite and
        // access_removed_by_owner.
        if ((mPushAction != null) && (mPushAction.equals("new_invite") || mPushAction.equals("invite_accepted") || mPushAction.equals("invite_rejected") || mPushAction.equals("access_removed_by_owner") || mPushAction.equals("watcher_disconnected"))) {
            intent.putExtra("start_tab", 3);
            if (mPushAction.equals("invite_accepted") || mPushAction.equals("invite_rejected") || mPushAction.equals("watcher_disconnected")) {
                intent.putExtra("ACTIVE_INNER_TAB", 1);
            } else {
                intent.putExtra("ACTIVE_INNER_TAB", 0);
            }
        }
        // An "sos" action goes to VideoDetailActivity with the folder id instead of starting
        // MainActivity.
        if ((mPushAction != null) && (mPushAction.equals("sos"))) {
            intent.putExtra("start_tab", 1);
            intent.putExtra("folder_id", mSosDriveFolderId);
            goToVideoDetailActivity();
        } else {
            startActivity(intent);
            finish();
        }
    }

    private void goToVideoDetailActivity() {
        Intent intent = new Intent();
        intent.setClass(this, VideoDetailActivity.class);
        intent.putExtra("folder_id", mSosDriveFolderId);
        startActivity(intent);
        finish();
    }

    /**
     * Saves the server auth code to prefs before fetching the OAuth token, because onPostExecute
     * later reads it back from prefs. A missing account or code ends in GoogleDriveActivity.
     */
    private void getGoogleExchangeCodeToken() {
        if (mGoogleAccount == null) {
            goToGoogleDriveActivity();
            return;
        }
        String googleExchangeCodeToken = mGoogleAccount.getServerAuthCode();
        if (googleExchangeCodeToken != null) {
            Util.saveGoogleExchangeCodeTokenToPrefs(googleExchangeCodeToken);
            Log.d("GoogleExchangeToken= ", "received");
            getGoogleOAuthToken();
        } else {
            goToGoogleDriveActivity();
        }
    }

    private void getGoogleOAuthToken() {
        // GoogleAuthUtil.getToken blocks, so it runs in doInBackground. onPostExecute runs on the
        // main thread and continues the chain there.
        task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String accessToken = null;
                try {
                    // Builds the scope string "oauth2:profile email" from Scopes.PROFILE plus the
                    // appended email scope.
                    String scope = String.format("oauth2:%s", Scopes.PROFILE);
                    scope += " email";
                    accessToken = GoogleAuthUtil.getToken(SplashActivity.this, mGoogleAccount.getAccount(), scope);
                } catch (GoogleAuthException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return accessToken;
            }

            @Override
            protected void onPostExecute(String token) {
                Log.d("GoogleOAuthToken= ", token != null ? "received" : "null");
                if (token != null) {
                    Util.saveGoogleOAuthTokenToPrefs(token);
                    // Sends the account's OpenID token together with the exchange code saved
                    // earlier in getGoogleExchangeCodeToken.
                    sendServerApiToken(mGoogleAccount.getIdToken(), Util.getGoogleExchangeCodeTokenFromPrefs());
                } else {
                    goToGoogleDriveActivity();
                }
            }
        };
        task.execute();
    }

    /**
     * If either token is null, no request is made and no navigation happens from here. Otherwise
     * Retrofit's callbacks decide between MainActivity and GoogleDriveActivity.
     */
    private void sendServerApiToken(String openIdToken, String exchangeCodeToken) {
        if ((openIdToken != null) && (exchangeCodeToken != null)) {
            ApiClient.getService().loginWithGoogle(openIdToken, exchangeCodeToken)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                            Log.d("onResponse=", call.toString());
                            if (response != null && response.body() != null) {
                                JsonObject jsonObject = response.body();
                                // A reply without "api_token", or with it null, counts as a bad
                                // server response and goes back to the Drive sign-in screen.
                                if (jsonObject.get("api_token") != null && !jsonObject.get("api_token").isJsonNull()) {
                                    String token = jsonObject.get("api_token").getAsString();
                                    // The token is stored before navigating, so MainActivity
                                    // starts with it already in prefs.
                                    if (token != null) {
                                        Util.saveUserTokenToPrefs(token);
                                        goToMainActivity();
                                    }
                                } else {
                                    showMessage(SplashActivity.this.getString(R.string.wrong_server_response));
                                    goToGoogleDriveActivity();
                                }
                            } else {
                                showMessage(SplashActivity.this.getString(R.string.wrong_server_response));
                                goToGoogleDriveActivity();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                            Log.d("onFailure ", t.toString());
                            // The toast shows the throwable's text after the generic retry
                            // message, then falls back to GoogleDriveActivity.
                            showMessage(SplashActivity.this.getString(R.string.something_wrong_try_again) + " " + t.toString());
                            goToGoogleDriveActivity();
                        }
                    });
        }
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Any denied permission ends in a dialog whose OK closes the splash, so the app never starts
     * with some permissions missing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.warning_not_all_permissions_granted))
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }
}
