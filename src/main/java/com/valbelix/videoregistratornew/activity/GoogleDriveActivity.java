/*
 * Runs Google sign-in with Drive scopes, exchanges the result for the app's own API token, then
 * opens the main screen. startGoogleAuth builds a fresh sign-in client and launches the sign-in
 * intent, and onActivityResult routes the result to handleSignInResult. That method saves the
 * profile, fetches an OAuth token, and requests a server auth code through
 * getGoogleExchangeCodeToken. sendServerApiToken sends the code and the ID token to
 * loginWithGoogle; a returned api_token is saved to preferences before goToMainActivity runs. The
 * googleAuthProgress flag and newUserToken, both reset at each attempt, let the callbacks tell a
 * running attempt from a finished one. With a stored token, onResume restarts sign-in
 * automatically or, when offline, enters the app without it.
 */
package com.valbelix.videoregistratornew.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.gson.JsonObject;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.dao.domain.entities.AppSettings;
import com.valbelix.videoregistratornew.helpers.GoogleServiceHelper;
import com.valbelix.videoregistratornew.utils.Util;

import java.io.IOException;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Response;

public class GoogleDriveActivity extends Activity {

    /**
     * Request code for the sign-in intent; onActivityResult passes its result to
     * handleSignInResult.
     */
    private static final int GOOGLE_PLUS_SIGN_IN_CODE = 2;
    /**
     * Rebuilt on every sign-in attempt, so only the latest client is connected or disconnected.
     */
    private GoogleApiClient mGoogleApiClientForSignIn;

    /**
     * Returned by the resolution activity started when the sign-in client fails to connect;
     * onActivityResult reconnects the client on success.
     */
    protected static final int REQUEST_CODE_RESOLUTION = 1;
    private static final int REQUEST_PERMISSIONS = 10;
    /**
     * Returned by the consent screen started when the server auth-code request needs user
     * approval; onActivityResult retries that request.
     */
    private static final int REQUEST_AUTHORIZATION = 200;
    /**
     * Request code used when starting MainActivity; a result whose IS_FINISH_APP extra is true
     * finishes this screen as well.
     */
    private final int MAIN_ACTIVITY_RESULT = 25;

    protected String IS_FINISH_APP = "IS_FINISH_APP";
    protected String LOGOUT_FROM_GOOGLE_DRIVE = "LOGOUT_FROM_GOOGLE_DRIVE";

    public static AppSettings mAppSettings;
    /**
     * Remains DEFAULT_TOKEN until the server returns an api_token. onConnected and
     * handleSignInResult compare against it to tell whether login already finished in this
     * attempt.
     */
    private String newUserToken = Util.DEFAULT_TOKEN;
    private ProgressDialog mSignProgressDialog;
    private static final String TAG = "GoogleDriveActivity";

    private GoogleSignInAccount mGoogleAccount;


    private String mPushAction;
    private String mSosDriveFolderId;
    /**
     * Set by startGoogleAuth and cleared by the connection callbacks. While it is set, onResume
     * does not start another sign-in, so returning from the sign-in screen does not begin a second
     * attempt.
     */
    private boolean googleAuthProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_googledrive);

        final ImageView button = (ImageView) findViewById(R.id.buttonGoogleDrive);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in needs the network; when offline, the tap only shows a message.
                if(isInternetAvailable()) {
                    startGoogleAuth();
                } else {
                    showMessage(getString(R.string.text_check_internet_connection));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action of the launching intent names the push that opened this screen;
        // goToMainActivity turns it into a tab choice.
        mPushAction = getIntent().getAction();

        try {
        if(mPushAction != null) {
            Log.i(TAG, "---"+mPushAction+"---");
            // folder_id is read for every push action, but only the sos action passes it on.
            mSosDriveFolderId = getIntent().getStringExtra("folder_id");
        }

        if(googleAuthProgress) {
            return;
        }
        // re-authenticate if a token is already saved
        if(!Util.getUserTokenFromPrefs().equals(Util.DEFAULT_TOKEN)) {
            if(isInternetAvailable()) {
                startGoogleAuth();
            } else {
                // Without a network, a saved token is enough to enter the app in offline mode.
                goToMainActivityOffline();
            }
        }
        } catch (Exception e) {
            // Any exception here is only logged, and the sign-in screen stays shown.
            Log.e("Google drive activity", e.getMessage());
        }
    }

    protected void startGoogleAuth() {
        // Reset so that onConnected and handleSignInResult treat this attempt as not yet logged
        // in.
        newUserToken = Util.DEFAULT_TOKEN;
        googleAuthProgress = true;
        showProgressDialog();
        // Asks for profile and Drive scopes, email, an ID token and a server auth code, all tied
        // to the default_web_client_id string resource.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("profile"), new Scope("https://www.googleapis.com/auth/drive"),
                        new Scope("https://www.googleapis.com/auth/drive.file"),
                        new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestServerAuthCode(getString(R.string.default_web_client_id), false)
                .requestProfile()
                .requestEmail()
                .build();

        mGoogleApiClientForSignIn = new GoogleApiClient.Builder(this, new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                Log.i(TAG, "GoogleApiClient connected");
                // onConnected moves on only when a server token was already obtained in this
                // attempt; otherwise the sign-in intent's result drives the flow.
                if(!newUserToken.equals(Util.DEFAULT_TOKEN)) {
                    googleAuthProgress = false;
                    removeDialog();
                    goToMainActivity();
                }
            }

            @Override
            public void onConnectionSuspended(int i) {
                googleAuthProgress = false;
                Log.i(TAG, "GoogleApiClient connection suspended");
                removeDialog();
            }

        }, new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                googleAuthProgress = false;
                Log.i(TAG, "GoogleApiClient connection failed: " + connectionResult.toString());
                // With no resolution, the Play services error dialog is shown. With one, the
                // resolution activity's result comes back under REQUEST_CODE_RESOLUTION.
                if (!connectionResult.hasResolution()) {
                    GoogleApiAvailability.getInstance().getErrorDialog(GoogleDriveActivity.this, connectionResult.getErrorCode(), 0).show();
                    return;
                }
                try {
                    connectionResult.startResolutionForResult(GoogleDriveActivity.this, REQUEST_CODE_RESOLUTION);
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, "Exception while starting resolution activity", e);
                }
            }
        })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // connect() is asynchronous; the sign-in intent is built right after and does not wait for
        // onConnected.
        mGoogleApiClientForSignIn.connect();


        Intent intent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClientForSignIn);

        try {
            startActivityForResult(intent, GOOGLE_PLUS_SIGN_IN_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results stop here. A cancelled or failed sign-in with a token already saved falls
        // back to offline mode; other non-OK results are ignored.
        if (resultCode != RESULT_OK) {
            if (requestCode == GOOGLE_PLUS_SIGN_IN_CODE) {
                Log.d("onActivityResult", "GoogleSignIn error");
                removeDialog();
                if(!Util.getUserTokenFromPrefs().equals(Util.DEFAULT_TOKEN)) {
                    goToMainActivityOffline();
                }
            }
            return;
        }
            switch (requestCode) {
                case REQUEST_CODE_RESOLUTION:
                    mGoogleApiClientForSignIn.connect();
                    break;
                case GOOGLE_PLUS_SIGN_IN_CODE:
                    GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                    handleSignInResult(result);
                    break;
                case MAIN_ACTIVITY_RESULT:
                    boolean isFinishApp = data.getBooleanExtra(IS_FINISH_APP, false);
                    if (isFinishApp) {
                        finish();
                    }
                    break;
                case REQUEST_AUTHORIZATION:
                    // After the user approves access, the auth-code request is run again.
                    getGoogleExchangeCodeToken();
                    break;

            }
    }


    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("GoogleSignIn", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            Log.d("GoogleSignIn", "result.isSuccess()");
            mGoogleAccount = result.getSignInAccount();

            Log.d("GoogleSignIn", "id token received: " + (mGoogleAccount.getIdToken() != null));
            // The OAuth token is fetched in the background and only stored; the steps below do not
            // wait for it.
            getGoogleOAuthToken();
            // With no server token yet in this attempt, profile data is saved and the chain
            // continues with the auth code. An existing token means login has already finished.
            if(newUserToken.equals(Util.DEFAULT_TOKEN)) {
                saveUserData(mGoogleAccount);
                getGoogleExchangeCodeToken();
            } else {
                removeDialog();
                goToMainActivity();
            }
        } else {
            Log.d("GoogleSignIn", "Signed out, show unauthenticated UI.");
            removeDialog();
        }
    }
    private void sendServerApiToken(String mGoogleSignInToken, String mGoogleExchangeToken){
        // Both tokens are required; if either is null, no login request is sent.
        if (mGoogleSignInToken != null && mGoogleExchangeToken != null) {
            Call<JsonObject> call = ApiClient.getService().loginWithGoogle(mGoogleSignInToken, mGoogleExchangeToken);
            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("onResponse=", call.toString());

                    // The dialog is dismissed before the body is checked, so every response ends
                    // the spinner.
                    removeDialog();

                    if (response != null && response.body() != null) {
                        JsonObject jsonObject = response.body();
                        // A missing or null "api_token" is treated as a bad response. A present
                        // token is stored and ends the sign-in.
                        if (jsonObject.get("api_token")!=null && !jsonObject.get("api_token").isJsonNull()) {
                            String token = jsonObject.get("api_token").getAsString();
                            if (token != null){

                                newUserToken = token;
                                // Once saved, the token makes onResume and onActivityResult treat
                                // the user as signed in on later launches.
                                Util.saveUserTokenToPrefs(token);
                                goToMainActivity();

                            }
                        } else {
                            showMessage(getString(R.string.wrong_server_response));

                        }

                    } else {
                        showMessage(getString(R.string.wrong_server_response));

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.d("onFailure ", t.toString());
                    showMessage(getString(R.string.something_wrong_try_again));

                    removeDialog();
                    t.printStackTrace();
                }
            });
        }
    }

    private void getGoogleExchangeCodeToken(){
        final String SCOPE = "https://www.googleapis.com/auth/drive";

        if(mGoogleAccount != null && mGoogleAccount.getAccount() != null) {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {

                    String mToken = null;
                    try {

                        // The scope string asks for a one-time server code for the web client id
                        // with the Drive scope; joining a one-element list yields just that scope.
                        String scope = String.format("oauth2:server:client_id:%s:api_scope:%s", getString(R.string.default_web_client_id), TextUtils.join(" ", Arrays.asList(SCOPE)));
                        mToken = GoogleAuthUtil.getToken(GoogleDriveActivity.this, mGoogleAccount.getAccount(), scope);
                    } catch (GoogleAuthException e) {
                        e.printStackTrace();
                        // When consent is needed, the consent screen is started, its result
                        // arrives as REQUEST_AUTHORIZATION, and this call returns null.
                        if (e instanceof UserRecoverableAuthException) {
                            UserRecoverableAuthException userAuthEx = (UserRecoverableAuthException) e;

                            Intent intent = userAuthEx.getIntent();
                            startActivityForResult(intent, REQUEST_AUTHORIZATION);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return mToken;
                }

                @Override
                protected void onPostExecute(String token) {

                    // A null token ends the attempt by dismissing the dialog. A valid one is
                    // stored and sent together with the account's ID token.
                    if (token != null) {
                        Util.saveGoogleExchangeCodeTokenToPrefs(token);
                        Log.d("GoogleExchangeToken", "received");
                        sendServerApiToken(mGoogleAccount.getIdToken(), token);
                    } else {
                        removeDialog();
                    }
                }
            }.execute();

        } else {
            // Without a selected account, no auth-code request starts.
            Toast.makeText(GoogleDriveActivity.this, R.string.google_account_not_selected, Toast.LENGTH_LONG).show();
        }
    }

    private void getGoogleOAuthToken(){
        new AsyncTask<Void , Void, String>() {
            String mErrorMessage = null;
            @Override
            protected String doInBackground(Void... arg0){
                try {
                    String SCOPE = String.format("oauth2:%s", new Scope("profile"));
                    SCOPE += " email";

                    // Uses the same account that handleSignInResult stored, so this method must
                    // run after mGoogleAccount is set.
                    String token = GoogleAuthUtil.getToken(GoogleDriveActivity.this, mGoogleAccount.getAccount(), SCOPE);
                    return token;
                } catch (GoogleAuthException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                Log.d("GoogleOAuthToken", s != null ? "received" : "not received");
                // Only a received token is stored; failures leave the previous value in
                // preferences.
                if (s != null) {
                    Util.saveGoogleOAuthTokenToPrefs(s);
                    Log.d("Server User token", "saved: " + !Util.getUserTokenFromPrefs().equals(Util.DEFAULT_TOKEN));

                    if(Util.getGoogleExchangeCodeTokenFromPrefs() != null) {
                    Log.d("GoogleExchangeToken", "present");
                }
                }
            }
        }.execute();
    }

    private void saveUserData(final GoogleSignInAccount gAccount) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // The stored UID and id are the constant 1001. The display name and email come from the
        // signed-in account.
        long mUserUid = 1001;
        editor.putLong("GOOGLE_USER_UID", mUserUid);

        int mUserId = 1001;
        editor.putInt("GOOGLE_USER_ID", mUserId);
        editor.putString("google_user_name", gAccount.getDisplayName());
        editor.putString("GOOGLE_USER_EMAIL", gAccount.getEmail());
        // apply() writes the edits asynchronously, without blocking the main thread.
        editor.apply();
    }

    @Override
    protected void onPause() {
        if (mGoogleApiClientForSignIn != null) {
            // The latest sign-in client is disconnected whenever the screen leaves the foreground.
            mGoogleApiClientForSignIn.disconnect();
        }
        super.onPause();
    }

    public void showMessage(String textMessage) {
        Toast.makeText(this, textMessage, Toast.LENGTH_LONG).show();
    }

    protected void goToMainActivity() {
        GoogleServiceHelper.resetCredential();

        Bundle extras = getIntent().getExtras();
        boolean startVideoSession = false;
        if (extras != null) {
            // The START_VIDEO_SESSION_IMMEDIATELY flag from the launching intent is passed
            // through, or false when there are no extras.
            startVideoSession = extras.getBoolean("START_VIDEO_SESSION_IMMEDIATELY", false);
        }

        Intent mainActivityIntent = new Intent();
        mainActivityIntent.setClass(this, MainActivity.class);
        mainActivityIntent.putExtra("START_VIDEO_SESSION_IMMEDIATELY", startVideoSession);
        if (mPushAction != null) {
            // Invite and watcher pushes open tab 3. Accepted and rejected invites and disconnected
            // watchers also select inner tab 1 (outgoing), as SplashActivity does.
            if (mPushAction.equals("new_invite") ||
                    mPushAction.equals("invite_accepted") ||
                    mPushAction.equals("invite_rejected") ||
                    mPushAction.equals("access_removed_by_owner") ||
                    mPushAction.equals("watcher_disconnected")
                    ) {
                mainActivityIntent.putExtra("start_tab", 3);
                if(mPushAction.equals("invite_accepted") ||
                        mPushAction.equals("invite_rejected") ||
                        mPushAction.equals("watcher_disconnected")
                        ) {
                    mainActivityIntent.putExtra("ACTIVE_INNER_TAB", 1);
                }
            }
            // An sos push never reaches MainActivity: the extras above are set, but the video
            // detail screen for the pushed folder opens instead.
            if(mPushAction.equals("sos")) {
                mainActivityIntent.putExtra("start_tab", 1);
                mainActivityIntent.putExtra("folder_id", mSosDriveFolderId);
                goToVideoDetailActivity();
                return;
            }
        }
        startActivityForResult(mainActivityIntent, MAIN_ACTIVITY_RESULT);
        // This screen finishes right after starting MainActivity, so back from the main screen
        // does not return to sign-in.
        finish();
    }

    private void goToVideoDetailActivity() {
        Intent videoDetailActivityIntent = new Intent();
        videoDetailActivityIntent.setClass(this, VideoDetailActivity.class);
        videoDetailActivityIntent.putExtra("folder_id", mSosDriveFolderId);
        startActivity(videoDetailActivityIntent);
        finish();
    }


    private void goToMainActivityOffline() {
        // Offline entry starts MainActivity with no extras, so push actions and the video-session
        // flag are not passed on.
        showMessage(getString(R.string.not_connected));
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        startActivity(mainActivityIntent);
        finish();
    }

    private void showProgressDialog() {
        // An earlier attempt's dialog is dismissed before its reference is replaced.
        removeDialog();
        LinearLayout linLay = new LinearLayout(this);
        linLay.setGravity(Gravity.CENTER);
        ProgressBar progBar = new ProgressBar(this);
        linLay.addView(progBar);

        // Uses a translucent themed dialog whose content is swapped for a centered spinner.
        // setContentView is called after show, once the dialog exists.
        mSignProgressDialog = new ProgressDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        // The user may cancel the spinner; this does not stop the sign-in that is running.
        mSignProgressDialog.setCancelable(true);
        mSignProgressDialog.getWindow().setBackgroundDrawableResource(R.color.throbber_opacity);
        mSignProgressDialog.setIndeterminate(true);
        mSignProgressDialog.show();
        mSignProgressDialog.setContentView(linLay);
    }

    protected void removeDialog() {
        if (mSignProgressDialog != null) {
            mSignProgressDialog.dismiss();
            mSignProgressDialog = null;
        }
    }

    protected boolean isInternetAvailable() {
        ConnectivityManager connMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMan.getActiveNetworkInfo();
        // Connected or connecting counts as online; no active network counts as offline.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it does not outlive the activity's window.
        removeDialog();
    }

}
